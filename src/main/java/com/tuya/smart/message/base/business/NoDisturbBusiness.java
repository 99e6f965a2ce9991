/*
 * Manages alarm do-not-disturb rules: listing them, adding one, editing and removing one by id,
 * listing devices, and reading or setting the overall on/off switch. Each request method builds a
 * version 1.0 ZhApiParams for its API name, adds any post fields, and hands it to an inherited
 * helper: asyncRequestBoolean for yes/no replies, asyncArrayList for lists parsed element by
 * element into the given class, or asyncRequest for a single Long. The methods share no state, so
 * they can be called in any order.
 */
package com.tuya.smart.message.base.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.message.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class NoDisturbBusiness extends Business {

    public static final String API_NODISTURB_ADD_ALARM = "tuya.m.device.alarm.nodisturb.add";
    public static final String API_NODISTURB_DEVICES = "tuya.m.device.alarm.nodisturb.devices";
    public static final String API_NODISTURB_LIST = "tuya.m.device.alarm.nodisturb.list";
    public static final String API_NODISTURB_REMOVE = "tuya.m.device.alarm.nodisturb.remove";
    public static final String API_NODISTURB_SETTING = "tuya.m.device.alarm.nodisturb.setting";
    public static final String API_NODISTURB_STATUS = "tuya.m.device.alarm.nodisturb.status";
    public static final String API_NODISTURB_UPDATE = "tuya.m.device.alarm.nodisturb.update";

    /**
     * All five fields are sent unconditionally; devIds and loops are passed as strings the caller
     * has already formatted, with no parsing done here.
     */
    public void editNodisturbAlarm(long id, String startTime, String endTime, String devIds, String loops,
                                ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams(API_NODISTURB_UPDATE, "1.0");
        params.putPostData("id", id);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("devIds", devIds);
        params.putPostData("loops", loops);
        asyncRequestBoolean(params, listener);
    }

    public void getNodisturbList(ResultListener<ArrayList<DeviceAlarmNotDisturbVO>> listener) {
        TuyaApiParams params = new ZhApiParams(API_NODISTURB_LIST, "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, DeviceAlarmNotDisturbVO.class, listener);
    }

    /**
     * Takes the same fields as the edit call minus the id, and the reply is parsed as a Long for
     * the listener.
     */
    public void noDisturbAddAlarm(String startTime, String endTime, String devIds, String loops,
                                  ResultListener<Long> listener) {
        TuyaApiParams params = new ZhApiParams(API_NODISTURB_ADD_ALARM, "1.0");
        params.setSessionRequire(true);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("devIds", devIds);
        params.putPostData("loops", loops);
        asyncRequest(params, Long.class, listener);
    }

    public void noDisturbDeviceList(ResultListener<ArrayList<NodisturbDevicesBean>> listener) {
        TuyaApiParams params = new ZhApiParams(API_NODISTURB_DEVICES, "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, NodisturbDevicesBean.class, listener);
    }

    /**
     * The flag is posted under the key open as a boolean, so this one call covers both turning the
     * switch on and turning it off.
     */
    public void noDisturbSetting(boolean isOpen, ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams(API_NODISTURB_SETTING, "1.0");
        params.setSessionRequire(true);
        params.putPostData("open", isOpen);
        asyncRequestBoolean(params, listener);
    }

    public void noDisturbStatus(ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams(API_NODISTURB_STATUS, "1.0");
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    /**
     * Does nothing beyond calling the base class onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Deletes a single rule by the same kind of id that editNodisturbAlarm takes.
     */
    public void removeNodisturbList(long id, ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams(API_NODISTURB_REMOVE, "1.0");
        params.setSessionRequire(true);
        params.putPostData("id", id);
        asyncRequestBoolean(params, listener);
    }
}
