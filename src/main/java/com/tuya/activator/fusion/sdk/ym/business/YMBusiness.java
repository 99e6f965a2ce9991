/*
 * Wraps account and device requests for the "ym" channel. Five methods delegate to one shared
 * FamilyAuthorizeBusiness, passing YMConstants.CHANNEL wherever that helper accepts a channel.
 * bindDevice instead builds its own request and sends it through the inherited Business request
 * path. All calls are asynchronous and answer through the given ResultListener.
 */
package com.tuya.activator.fusion.sdk.ym.business;

import com.tuya.activator.fusion.sdk.ym.constant.YMConstants;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.AccessTokenResponse;
import com.ralranor.zhcommon.bean.ZhApiParams;

import unnamed.FamilyAuthorizeBusiness;

public class YMBusiness extends Business {

    /**
     * Built once in the constructor, so all delegating calls on an instance share this helper.
     */
    public FamilyAuthorizeBusiness mBusiness;

    public static final String BIND_DEVICE = "mi.device.m.bind";

    public YMBusiness() {
        mBusiness = new FamilyAuthorizeBusiness();
    }

    public void getAccessTokenFromViot(String copUid, String authCode, ResultListener<AccessTokenResponse> listener) {
        mBusiness.getAccessTokenFromViot(copUid, authCode, YMConstants.CHANNEL, listener);
    }

    public void getAccessToken(String copUid, ResultListener<AccessTokenResponse> listener) {
        mBusiness.getAccessToken(copUid, YMConstants.CHANNEL, listener);
    }

    public void renameDevice(String devId, String name, ResultListener<Boolean> listener) {
        mBusiness.renameDevice(devId, name, YMConstants.CHANNEL, listener);
    }

    public void unbindDevice(String devId, String copUid, ResultListener<Boolean> listener) {
        mBusiness.unbindDevice(devId, copUid, YMConstants.CHANNEL, listener);
    }

    /**
     * The only delegate that passes no channel, just the user id.
     */
    public void isAccessTokenValid(String copUid, ResultListener<Boolean> listener) {
        mBusiness.isAccessTokenValid(copUid, listener);
    }

    //设备绑定到涂鸦平台
    public void bindDevice(String devId, String copUid, String accessToken, ResultListener<Boolean> listener) {
        // Sends version "1.0" of the bind call with a session attached, and the listener gets the
        // server's Boolean result.
        TuyaApiParams apiParams = new ZhApiParams(BIND_DEVICE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uid", devId);
        apiParams.putPostData("thirdDevId", copUid);
        apiParams.putPostData("homeId", accessToken);
        asyncRequestBoolean(apiParams, listener);
    }
}
