/*
 * Answers the home page's security checks through TuyaSecurityBaseSdk. Each check builds an alarm
 * or gateway instance for the home id and turns its asynchronous result into a Boolean for the
 * listener. Errors are passed through unchanged. The two goto methods open security pages by route
 * through UrlRouter, and the message test matches a push payload against the home.
 */
package com.tuya.smart.homearmed.protection;

import android.content.Context;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homearmed.protection.api.AbsHomeSecurityService;
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener;
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean;
import com.tuya.smart.optimus.security.base.sdk.TuyaSecurityBaseSdk;

import java.util.ArrayList;
import java.util.Map;

/**
 * The home security module for the home page: a home has the security entrance when it has
 * security gateways; an alarm goes on while the home's security info names an alarm type.
 */
public class HomeSecurityServiceImpl extends AbsHomeSecurityService {

    @Override
    public void checkHomeSecurityAlarm(long homeId, OnAlarmStatusListener listener) {
        TuyaSecurityBaseSdk.getInstance().newAlarmInstance(homeId)
                .getLocationAlarmVoiceStateWithHomeId(new ITuyaResultCallback<HomeInfoBean>() {
                    @Override
                    public void onSuccess(HomeInfoBean result) {
                        // There are three outcomes: no info gives null, an info with any non-null
                        // alarm type gives true, and one without an alarm type gives false.
                        listener.onSuccess(result == null ? null : result.getAlarmType() != null);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        listener.onError(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void checkHomeSecurityEntrance(long homeId, OnResultCallbackListener listener) {
        TuyaSecurityBaseSdk.getInstance().newGatewayInstance(homeId)
                .getLocationGateWayDeviceWithHomeId(new ITuyaResultCallback<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> result) {
                        // A null gateway id list and an empty one both give false, so the home
                        // gets no entrance.
                        listener.onSuccess(result != null && !result.isEmpty());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        listener.onError(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void gotoHomeSecurity(Context context) {
        // ProtectionApp maps this route to the mode page, SecurityModeActivity.
        UrlRouter.execute(UrlRouter.makeBuilder(context, ProtectionRouter.ACTIVITY_SECURITY_PROTECT_GATEWAY));
    }

    @Override
    public void gotoHomeSecuritySos(Context context) {
        // ProtectionApp maps the SOS route to AlarmActivity.
        UrlRouter.execute(UrlRouter.makeBuilder(context, ProtectionRouter.ACTIVITY_SECURITY_SOS_ALARMING));
    }

    /** A message of this home that carries an alarm type is a security alarm. */
    @Override
    public boolean isHomeSecurityAlarmMessage(long homeId, Map<String, Object> data) {
        // Both ids are compared as strings, so the gid matches whatever its boxed type is. For
        // example, homeId 12 matches a gid of 12L, 12 or "12". A missing gid or a missing
        // alarmType gives false.
        Object gid = data.get("gid");
        return gid != null && String.valueOf(homeId).equals(String.valueOf(gid)) && data.get("alarmType") != null;
    }
}
