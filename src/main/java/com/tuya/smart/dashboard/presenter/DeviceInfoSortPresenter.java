/*
 * Backs the device info sort screen: it loads device details and unit choices, sends a reordered
 * list for sorting, and can fetch weather. The three models report through the shared mHandler,
 * and handleMessage turns each result into a view call. Successful sort and detail results are
 * also posted on the event bus as an UpdateModel with UPDATE_TYPE. DashBoardPresenter picks these
 * up to refresh its dashboard.
 */
package com.tuya.smart.dashboard.presenter;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.event.UpdateEvent;
import com.tuya.smart.dashboard.model.DeviceInfoSortModel;
import com.tuya.smart.dashboard.model.GetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.IGetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.UpdateModel;
import com.tuya.smart.dashboard.model.WeatherMicrophoneModel;
import com.tuya.smart.dashboard.view.IDeviceInfoSortView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class DeviceInfoSortPresenter extends BasePresenter implements UpdateEvent {
    /**
     * Shares the value 1003 with DashBoardPresenter.UPDATE_TYPE; changing only one of them stops
     * the dashboard from reacting to posts from here.
     */
    public static final int UPDATE_TYPE = 1003;
    public static final int NUM_15 = 15;
    public IDeviceInfoSortView mView;
    public DeviceInfoSortModel mDeviceSortodel;
    public IGetDeviceDetailsModel mGetDeviceDetailsModel;
    /**
     * Message codes for sort results arriving on mHandler; a failure is dropped silently.
     */
    public static final int WHAT_SORT_SUC = 1500;
    public static final int WHAT_SORT_FAIL = 1501;
    public WeatherMicrophoneModel weatherMicrophoneModel;

    public DeviceInfoSortPresenter(Context context, IDeviceInfoSortView view) {
        mDeviceSortodel = new DeviceInfoSortModel(context, mHandler);
        mGetDeviceDetailsModel = new GetDeviceDetailsModel(context, mHandler);
        mView = view;
        // Registered as an UpdateEvent subscriber, although onEventMainThread does nothing with
        // the events it receives.
        TuyaSdk.getEventBus().register(this);
        weatherMicrophoneModel = new WeatherMicrophoneModel(context, mHandler);
    }


    public void sortDeviceInfo(ArrayList<DashBoardBean> list) {
        mDeviceSortodel.sortDeviceInfo(list);
    }


    public void getWeather(double lon, double lat) {
        weatherMicrophoneModel.getWeatherData2(lon, lat);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only codes not listed below reach the base handler; every listed code counts as handled
        // and returns true.
        boolean result = true;
        switch (msg.what) {
            case WHAT_SORT_FAIL:
                break;
            // A sorted list is not shown here; it is only broadcast, so the dashboard updates
            // through its event bus subscriber.
            case WHAT_SORT_SUC:
                try {
                    ArrayList<DashBoardBean> arrayList = (ArrayList<DashBoardBean>) JSON.parseArray(((Result) msg.obj).getObj().toString(), DashBoardBean.class);
                    TuyaSdk.getEventBus().post(new UpdateModel(UPDATE_TYPE, arrayList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_FAIL:
                // When loading details fails, the view is given an empty list rather than an error
                // state.
                mView.updateData(new ArrayList<>());
                break;

            // Code 1 carries a WeatherBean inside a Result; code 2 is accepted and ignored.
            case 1:
                mView.updateWeatherView((WeatherBean) ((Result) msg.obj).getObj());
                break;

            case 2:
                break;

            // Unlike a sort result, a loaded detail list is both shown here and broadcast to the
            // dashboard.
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_SUC:
                try {
                    ArrayList<DashBoardBean> arrayList = (ArrayList<DashBoardBean>) JSON.parseArray(((Result) msg.obj).getObj().toString(), DashBoardBean.class);
                    mView.updateData(arrayList);
                    TuyaSdk.getEventBus().post(new UpdateModel(UPDATE_TYPE, arrayList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case GetDeviceDetailsModel.WHAT_GET_UNIT_LIST_FAIL:
                mView.resultError();
                break;

            case GetDeviceDetailsModel.WHAT_GET_UNIT_LIST_SUC:
                // Unit results arrive already as a UnitBean, so no JSON parsing is needed.
                UnitBean unitBean = (UnitBean) ((Result) msg.obj).getObj();
                mView.showUnitSelect(unitBean);
                break;

            default:
                result = super.handleMessage(msg);
                break;
        }
        return result;
    }

    /**
     * Unregisters from the event bus first so no more events arrive while the models are torn
     * down; the base cleanup runs last.
     */
    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        mDeviceSortodel.onDestroy();
        mGetDeviceDetailsModel.onDestroy();
        weatherMicrophoneModel.onDestroy();
        super.onDestroy();
    }

    /**
     * The arguments go unchanged to GetDeviceDetailsModel.getDeviceDetails; the outcome comes back
     * as WHAT_GET_DEVICE_DETAILS_LIST_SUC or WHAT_GET_DEVICE_DETAILS_LIST_FAIL.
     */
    public void getDeviceInfoList(long gid, int count, JSONObject extraInfo) {
        mGetDeviceDetailsModel.getDeviceDetails(gid, count, extraInfo);
    }

    public void getUnit(String jcionUrl) {
        mGetDeviceDetailsModel.getUnit(jcionUrl);
    }


    /**
     * Empty: the sort screen ignores UpdateModel events, including the ones it posts itself.
     */
    @Override
    public void onEventMainThread(UpdateModel model) {
    }
}
