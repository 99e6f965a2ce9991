/*
 * Shows a flat list of condition kinds built from MenuBean rows that one of two presenters
 * supplies: the device presenter when the device id extra is present, the weather presenter
 * otherwise. initList fills the page through updateList, and a tap hands the row's item back to
 * the presenter's chooseAct.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.presenter.ConditionCreateListPresenter;
import com.tuya.smart.scene.condition.presenter.DevConditionCreateListPresenter;
import com.tuya.smart.scene.condition.presenter.DevConditionListPresenter;
import com.tuya.smart.scene.condition.view.IConditionListView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.BaseActivity2;

/**
 * The conditions to choose from: the home's weather kinds (temperature, humidity, weather, sunrise and
 * sunset ...) or, with a "devId" extra, one device's data points. A row opens its value page.
 */
public class ConditionListActivity extends BaseActivity2 implements IConditionListView {
    public DevConditionListPresenter mPresenter;
    public LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_simple_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mList = findViewById(R.id.ll_list);
        findViewById(R.id.btn_list_next).setVisibility(View.GONE);
        if (getIntent().getStringExtra(DevConditionListPresenter.EXTRA_DEV_ID) != null) {
            // The device branch titles the page with the room name, or leaves the title empty when
            // the caller sent none.
            setTitle(getIntent().getStringExtra("roomName") == null ? "" : getIntent().getStringExtra("roomName"));
            mPresenter = new DevConditionCreateListPresenter(this, this);
        } else {
            setTitle(R.string.scene_condition_weather);
            mPresenter = new ConditionCreateListPresenter(this, this);
        }
        mPresenter.initList();
    }

    @Override
    public String getPageName() {
        return "ConditionListActivity";
    }

    @Override
    public void updateList(ArrayList<MenuBean> funcDevList) {
        // Every row is rebuilt from scratch, so repeated calls replace the list instead of
        // appending to it. A row with an empty or missing subtitle shows only the title; otherwise
        // title and subtitle are joined by two spaces.
        mList.removeAllViews();
        for (final MenuBean item : funcDevList) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.scene_item_voice_brocast, mList, false);
            CharSequence sub = item.getSubTitle();
            row.setText(sub == null || sub.length() == 0 ? item.getTitle() : item.getTitle() + "  " + sub);
            // A disabled row stays visible but does not react to taps, so chooseAct only gets
            // enabled items.
            row.setEnabled(!item.isDisable());
            row.setOnClickListener(v -> mPresenter.chooseAct(this, item));
            mList.addView(row);
        }
    }

    @Override
    public void showAttentionToast(String langId) {
        ToastUtil.shortToast(this, langId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
