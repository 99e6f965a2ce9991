// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaPush (not in the first commit): the user's push settings (TuyaHomeSdk.getPushInstance()).
package com.tuya.smart.sdk.api;

public interface ITuyaPush {
    boolean getMarketingStatusFromCache();

    /** Alarms pushed to the app go to the listener. */
    void registerPushAlarmListener(ITuyaGetBeanCallback<com.tuya.smart.android.push.bean.PushAlarmBean> listener);
}
