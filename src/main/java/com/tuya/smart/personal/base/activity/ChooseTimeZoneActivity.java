/*
 * Lets the user pick a time zone. onCreate sets up the list and asks TimeZonePresenter for the
 * zones. The presenter hands them back through updateItemList, which builds one row per zone, tags
 * it with the zone id and marks the user's current zone. A tap sends the row's tag to
 * updateTimeZone. On success the screen returns RESULT_OK and closes; PersonalInfoActivity, which
 * opens this screen with CHOOSE_FROM_TIMEZONE, rebuilds its rows when it returns.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.PersonalMenuAdapter;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.personal.base.presenter.TimeZonePresenter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * The time zones the cloud offers (route personal_choose_timezone); the chosen one is marked. A tap
 * saves it for the user and closes the screen.
 */
public class ChooseTimeZoneActivity extends BaseActivity2 implements ITimeZoneInter.ITimeZoneView {

    private TimeZonePresenter mPresenter;
    private PersonalMenuAdapter mAdapter;

    @Override
    public String getPageName() {
        return "ChooseTimeZoneActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_info);
        setTitle(getString(R.string.ty_personalcenter_time_zone));
        setDisplayHomeAsUpEnabled();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PersonalMenuAdapter(this);
        // mPresenter is assigned further down, before any rows exist; rows only come from the
        // presenter's updateItemList, so a tap never finds it null.
        mAdapter.setOnMenuClickListener(new PersonalMenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuBean menuBean, int position) {
                // The tag holds the zone id set in updateItemList.
                mPresenter.updateTimeZone(menuBean.getTag());
            }
        });
        recyclerView.setAdapter(mAdapter);
        mPresenter = new TimeZonePresenter(this, this);
        mPresenter.requestTimeZone();
    }

    @Override
    public void updateItemList(List<TimezoneeBean> list) {
        // With no logged-in user, current is null, and no row is marked.
        String current = TuyaHomeSdk.getUserInstance().getUser() == null ? null
                : TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        List<MenuBean> rows = new ArrayList<>();
        for (TimezoneeBean bean : list) {
            MenuBean row = new MenuBean();
            row.setData(new IMenuBean(bean.getDisplay(), "", "1", bean.getTimezoneId()));
            row.setTitle(bean.getDisplay());
            // A row gets the check mark only when its non-null id equals the user's zone id, for
            // example "Europe/Paris" against "Europe/Paris"; rows with a null id are never marked.
            row.setSubTitle(bean.getTimezoneId() != null && bean.getTimezoneId().equals(current) ? "✓" : "");
            row.setTag(bean.getTimezoneId());
            rows.add(row);
        }
        mAdapter.setData(rows);
    }

    @Override
    public void updateTimeZoneSuccess(String timezoneId) {
        // The caller reads RESULT_OK before the screen finishes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
