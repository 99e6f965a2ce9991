/*
 * Loads the cities of the intent's country through PlaceChooseModel and lists them as tappable
 * rows. The row whose id matches the intent's current choice is marked as selected. An anonymous
 * BasePresenter serves only as the message target: the model posts success or failure to its
 * handler, which either fills the list or shows the error. A tap hands the city to
 * GroupAnalyticsTracker.placeChoose and closes the page.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.bean.PlaceFacadeBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity2;
import unnamed.GroupAnalyticsTracker;

/**
 * The cities a weather condition can watch; the chosen one goes to the condition page (CurrentPlaceEvent)
 * and the page closes.
 */
public class PlaceChooseActivity extends BaseActivity2 {
    public LinearLayout mList;
    public PlaceChooseModel mModel;
    public BasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_simple_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_choose_city);
        mList = findViewById(R.id.ll_list);
        // Rows act on tap, so the shared layout's next button is hidden.
        findViewById(R.id.btn_list_next).setVisibility(View.GONE);
        mPresenter = new BasePresenter(this) {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == PlaceChooseModel.WHAT_GET_CITY_LIST_SUCCESS) {
                    showCities((List<PlaceFacadeBean>) ((Result) msg.obj).getObj());
                } else if (msg.what == PlaceChooseModel.WHAT_GET_CITY_LIST_FAILURE) {
                    ToastUtil.shortToast(PlaceChooseActivity.this, ((Result) msg.obj).getError());
                }
                // After its own handling, every message still goes on to the base handler.
                return super.handleMessage(msg);
            }
        };
        mModel = new PlaceChooseModel(this, mPresenter.mHandler);
        String country = getIntent().getStringExtra("countryCode");
        // A missing country code is sent as an empty string rather than null.
        mModel.getCityData(country == null ? "" : country);
    }

    public void showCities(List<PlaceFacadeBean> cities) {
        String chosenId = getIntent().getStringExtra("intent_select_city_index");
        mList.removeAllViews();
        for (final PlaceFacadeBean city : cities) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.scene_item_voice_brocast, mList, false);
            // The label is "City, Province", or the city alone when the province is null.
            row.setText(city.getProvince() == null ? city.getCity() : city.getCity() + ", " + city.getProvince());
            // Compares the id as text, so the extra must hold the id in decimal form; a missing
            // extra selects no row.
            row.setSelected(String.valueOf(city.getCityId()).equals(chosenId));
            row.setOnClickListener(v -> {
                GroupAnalyticsTracker.placeChoose(city);
                finish();
            });
            mList.addView(row);
        }
    }

    @Override
    public String getPageName() {
        return "PlaceChooseActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        // Releases both the presenter, whose handler receives the model's messages, and the model
        // that posts to it.
        mModel.onDestroy();
    }
}
