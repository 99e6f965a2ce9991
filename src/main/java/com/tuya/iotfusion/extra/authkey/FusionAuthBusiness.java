/*
 * Builds the requests for the third-party token APIs, each at version "1.0" with its fields as
 * POST data, and sends them through the inherited asyncRequest. Token-shaped replies are parsed
 * into FusionThirdAuthInfo, and the expiry check and unbind replies are parsed as Boolean. Results
 * go straight to the caller's ResultListener, with no checks or caching here.
 */
package com.tuya.iotfusion.extra.authkey;

import com.tuya.iotfusion.extra.authkey.bean.FusionThirdAuthInfo;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

public class FusionAuthBusiness extends Business {

    /*
        根据授权码获取 accessToken、refreshToken
     */
    public static final String API_GET_TOKEN = "token.m.third.get";
    /*
        根据用户获取最新的 AccessToken、RefreshToken
     */
    public static final String API_GET_TOKEN_BY_USER = "token.m.third.user.get";
    /*
        刷新 accessToken、refreshToken
     */
    public static final String API_REFRESH_TOKEN = "token.m.third.refresh";
    /*
        根据 accessToken 和 过期时间 判断token是否过期
     */
    public static final String API_EXPIRES_CHECK = "token.m.third.isOverdue";
    /*
        根据设备ID获取 accessToken、refreshToken
     */
    public static final String API_GET_TOKEN_BY_DEVICE = "token.m.third.device.get";
    /*
        取消用户授权
     */
    public static final String API_CANCEL_AUTH = "token.m.app.unbind";

    /**
     * Asks for the tokens linked to a device, sending devId under the "deviceId" key.
     */
    public void getTokenByDevice(String devId, ResultListener<FusionThirdAuthInfo> resultListener) {
        TuyaApiParams apiParams = new ApiParams(API_GET_TOKEN_BY_DEVICE, "1.0");
        apiParams.putPostData("deviceId", devId);
        asyncRequest(apiParams, FusionThirdAuthInfo.class, resultListener);
    }

    /**
     * The uid argument is sent under the "channel" key; no other field is posted.
     */
    public void getTokenByUser(String uid, ResultListener<FusionThirdAuthInfo> resultListener) {
        TuyaApiParams apiParams = new ApiParams(API_GET_TOKEN_BY_USER, "1.0");
        apiParams.putPostData("channel", uid);
        asyncRequest(apiParams, FusionThirdAuthInfo.class, resultListener);
    }

    /**
     * Swaps an authorization code for tokens; the uuid is sent as "state" and the channel as
     * "channel".
     */
    public void getTokenByChannel(String code, String uuid, String channel, ResultListener<FusionThirdAuthInfo> resultListener) {
        TuyaApiParams apiParams = new ApiParams(API_GET_TOKEN, "1.0");
        apiParams.putPostData("code", code);
        apiParams.putPostData("state", uuid);
        apiParams.putPostData("channel", channel);
        asyncRequest(apiParams, FusionThirdAuthInfo.class, resultListener);
    }


    /**
     * The uid argument is posted as "channel", next to the token and time.
     */
    public void checkWhetherTokenExpired(String accessToken, String time, String uid, ResultListener<Boolean> resultListener) {
        //isExpired
        TuyaApiParams apiParams = new ApiParams(API_EXPIRES_CHECK, "1.0");
        apiParams.putPostData("accessToken", accessToken);
        apiParams.putPostData("time", time);
        apiParams.putPostData("channel", uid);
        // This overload also passes "isExpired", the same name as the comment above, along with
        // the Boolean result type.
        asyncRequest(apiParams, Boolean.class, "isExpired", resultListener);
    }

    public void refreshTokenByChannel(String accessToken, String refresh, String uid, ResultListener<FusionThirdAuthInfo> resultListener) {
        TuyaApiParams apiParams = new ApiParams(API_REFRESH_TOKEN, "1.0");

        apiParams.putPostData("accessToken", accessToken);
        apiParams.putPostData("refreshToken", refresh);
        apiParams.putPostData("channel", uid);
        asyncRequest(apiParams, FusionThirdAuthInfo.class, resultListener);
    }

    /**
     * Posts the access token and channel; the Boolean reply is requested with "isUnbind" passed to
     * asyncRequest.
     */
    public void cancelAuth(String accessToken, String channel, ResultListener<Boolean> resultListener) {
        //isUnbind
        TuyaApiParams apiParams = new ApiParams(API_CANCEL_AUTH, "1.0");
        apiParams.putPostData("accessToken", accessToken);
        apiParams.putPostData("channel", channel);
        asyncRequest(apiParams, Boolean.class, "isUnbind", resultListener);
    }

}
