// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaPush (not in the first commit): the user's push settings (TuyaHomeSdk.getPushInstance()).
package com.tuya.smart.sdk.api;

public interface ITuyaPush {
    boolean getMarketingStatusFromCache();

    /** Alarms pushed to the app go to the listener. */
    void registerPushAlarmListener(ITuyaGetBeanCallback<com.tuya.smart.android.push.bean.PushAlarmBean> listener);

    /** The phone's push token of a channel ("tuya", "oppo", "vivo", "huawei", ...) reaches the cloud. */
    void registerDevice(String token, String type, IResultCallback callback);

    /** Messages of the cloud's own push channel for that token go to the callback. */
    void registerTuyaPushListener(String token, ITuyaDataCallback callback);

    void getPushStatusByType(com.tuya.smart.sdk.bean.push.PushType type, ITuyaDataCallback<Boolean> callback);

    void setPushStatusByType(com.tuya.smart.sdk.bean.push.PushType type, boolean open, ITuyaDataCallback<Boolean> callback);

    void onDestroy();
}
