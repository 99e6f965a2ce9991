/*
 * Forwards push alarm events from the Tuya push SDK to the registered PushCenterService.
 * registerCallBack subscribes this object. Each alarm that reaches onResult is looked up against
 * the service manager at that moment, and it is dropped when no such service is found.
 */
package com.tuya.smart.push.pushalarm;

import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

/**
 * 监听推送告警，并交给 PushCenterService 解析
 */
public class PushAlarmApp implements ITuyaGetBeanCallback<PushAlarmBean> {
    public static final String TAG = "PushAlarmApp";

    public void registerCallBack() {
        TuyaHomeSdk.getPushInstance().registerPushAlarmListener(this);
    }

    public void unRegisterCallBack() {
    }

    @Override
    public void onResult(PushAlarmBean alarmBean) {
        PushCenterService pushCenterService = (PushCenterService) MicroServiceManager.getInstance().findServiceByInterface(PushCenterService.class.getName());
        if (pushCenterService != null) {
            pushCenterService.parsePushAlarmBean(alarmBean);
        }
    }
}
