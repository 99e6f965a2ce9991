/*
 * Shows the current home's outdoor weather and indoor readings as a list of tappable rows.
 * onCreate looks up the current home through the family service, then asks DeviceInfoSortPresenter
 * for the readings (NUM_15) and for the weather at the home's coordinates. The presenter answers
 * through the IDeviceInfoSortView callbacks, so rows appear only when updateData runs. mData holds
 * the rows in screen order; moveToTop reorders it, hands a copy to the presenter's sortDeviceInfo
 * and redraws.
 */
package com.tuya.smart.dashboard.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.presenter.DeviceInfoSortPresenter;
import com.tuya.smart.dashboard.view.IDeviceInfoSortView;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.BaseActivity2;

/**
 * The dashboard's details: the outdoor weather and every indoor reading of the current home; tap a
 * reading to move it to the top (the dashboard shows the first ones).
 */
public class DeviceDetailsActivity extends BaseActivity2 implements IDeviceInfoSortView {
    /**
     * Row i on screen is mData.get(i), so a click position indexes straight into this list;
     * updateData replaces its contents wholesale.
     */
    private final ArrayList<DashBoardBean> mData = new ArrayList<>();
    private DeviceInfoSortPresenter mPresenter;
    private LinearLayout mList;
    private TextView mWeather;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity_device_details);
        setTitle(getString(R.string.dashboard_details_title));
        mList = findViewById(R.id.dashboard_ll_readings);
        mWeather = findViewById(R.id.dashboard_tv_weather);
        mPresenter = new DeviceInfoSortPresenter(this, this);
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // With no family service the id is 0, no home is loaded, and the page stays empty with no
        // toast.
        long homeId = family == null ? 0L : family.getCurrentHomeId();
        HomeBean home = homeId == 0L ? null : TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (home != null) {
            mPresenter.getDeviceInfoList(homeId, DeviceInfoSortPresenter.NUM_15, null);
            // Longitude goes first, then latitude, in the order getWeather takes them.
            mPresenter.getWeather(home.getLon(), home.getLat());
        }
    }

    @Override
    public String getPageName() {
        return "DeviceDetailsActivity";
    }

    /** Moves a reading to the top and saves the new order. */
    public void moveToTop(int position) {
        // remove returns the element that is then inserted at index 0; with [A, B, C], tapping
        // position 2 gives [C, A, B].
        mData.add(0, mData.remove(position));
        mPresenter.sortDeviceInfo(new ArrayList<>(mData));
        // A copy is needed because updateData clears mData before addAll, so passing mData itself
        // would leave the list empty.
        updateData(new ArrayList<>(mData));
    }

    @Override
    public void showToast(String toastMsg) {
        ToastUtil.shortToast(this, toastMsg);
    }

    @Override
    public void updateData(ArrayList<DashBoardBean> data) {
        mData.clear();
        mData.addAll(data);
        mList.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            DashBoardBean bean = mData.get(i);
            TextView row = new TextView(this);
            row.setPadding(32, 24, 32, 24);
            // Unit and room are added only when non-null, e.g. "Temperature: 23°C (Bedroom)", or
            // "Humidity: 40%" with no room.
            row.setText(bean.getName() + ": " + bean.getValue() + (bean.getUnit() == null ? "" : bean.getUnit())
                    + (bean.getRoomName() == null ? "" : " (" + bean.getRoomName() + ")"));
            // Each redraw rebuilds every listener, so the captured position always matches the
            // current order in mData.
            final int position = i;
            row.setOnClickListener(v -> moveToTop(position));
            mList.addView(row);
        }
    }

    @Override
    public void resultError() {
        ToastUtil.shortToast(this, getString(R.string.dashboard_unit_error));
    }

    @Override
    public void showUnitSelect(UnitBean unitBean) {
    }

    @Override
    public void updateWeatherView(WeatherBean weatherBean) {
        mWeather.setText(weatherBean.getCondition() + " " + weatherBean.getTemp());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
