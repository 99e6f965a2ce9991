/*
 * Wraps the arming-mode settings calls of the security service: per-mode delay times, all delay
 * rules of a home, and the device list of a mode with its saved settings. Each method builds an
 * ApiParams from a constant and version, sets homeId as gid, adds the mode and any data as post
 * fields, and passes it to asyncRequest or asyncArrayList. Read and save calls take the same mode
 * string but share no state in this class.
 */
package com.tuya.smart.optimus.security.base.sdk.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayTimeBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.SaveModeSettingBean;

import java.util.ArrayList;

public class TuyaSecurityModeSettingBusiness extends Business {

    /**
     * API names for this class. Each constant is used by exactly one method below.
     */
    public static final String TY_SECURITY_DELAY_TIME_GET = "tuya.m.security.delay.time.get";
    public static final String TY_SECURITY_DELAY_TIME_SAVE = "tuya.m.security.delay.time.save";
    public static final String TY_SECURITY_HOME_DELAY_TIME_LIST_GET = "tuya.m.security.home.delay.time.list.get";
    public static final String TY_SECURITY_RULE_DEVICE_GET = "tuya.m.security.rule.device.get";
    public static final String TY_SECURITY_RULE_DEVICE_SAVE = "tuya.m.security.rule.device.save";

    /**
     * 模式设置 - 获取当前家庭下所有设备延迟信息
     */
    public void getAllModeDelayRuleWithHomeId(Long homeId, ResultListener<ArrayList<DelayDateBean>> listener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_HOME_DELAY_TIME_LIST_GET, "1.0");
        tuyaApiParams.setGid(homeId);

        // Only gid is sent, with no mode, unlike every other call in this class. The result is an
        // ArrayList of DelayDateBean.
        asyncArrayList(tuyaApiParams, DelayDateBean.class, listener);
    }

    /**
     * 布防模式延迟时间详情
     */
    public void getDelayTimeWithMode(Long homeId, String mode, ResultListener<DelayTimeBean> listener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_DELAY_TIME_GET, "1.0");
        tuyaApiParams.setGid(homeId);
        tuyaApiParams.putPostData("mode", mode);

        // The delay detail for the given mode comes back as one DelayTimeBean.
        asyncRequest(tuyaApiParams, DelayTimeBean.class, listener);
    }

    /**
     * 模式设置设备列表
     */
    public void getDeviceListWithMode(Long homeId, String mode, ResultListener<ArrayList<ModeSettingDeviceBean>> listener) {
        // The device-list read uses version 3.0, while saveDeviceListWithMode writes with 2.0.
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_RULE_DEVICE_GET, "3.0");
        tuyaApiParams.setGid(homeId);
        tuyaApiParams.putPostData("mode", mode);

        asyncArrayList(tuyaApiParams, ModeSettingDeviceBean.class, listener);
    }

    /**
     * 保存布防模式延迟时间 - 布防倒计时序
     */
    public void saveDelayTimeWithDelayRule(Long homeId, String mode, int countDownDelay, int countAlarmDelay, ResultListener<Boolean> listener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_DELAY_TIME_SAVE, "1.0");
        tuyaApiParams.setGid(homeId);
        tuyaApiParams.putPostData("mode", mode);
        // countDownDelay is sent as enableDelayTime and countAlarmDelay as alarmDelayTime. Both
        // are primitive ints, so neither can be null.
        tuyaApiParams.putPostData("enableDelayTime", countDownDelay);
        tuyaApiParams.putPostData("alarmDelayTime", countAlarmDelay);

        asyncRequest(tuyaApiParams, Boolean.class, listener);
    }

    /**
     * 保存模式设备设置
     */
    public void saveDeviceListWithMode(Long homeId, String mode, ArrayList<SaveModeSettingBean> data, ResultListener<Boolean> listener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_RULE_DEVICE_SAVE, "2.0");
        tuyaApiParams.setGid(homeId);
        tuyaApiParams.putPostData("mode", mode);
        // The SaveModeSettingBean list is put as an object, without the fastjson string conversion
        // used in the emergency and geofence classes.
        tuyaApiParams.putPostData("data", data);

        asyncRequest(tuyaApiParams, Boolean.class, listener);
    }

}
