package unnamed;

import com.ralranor.zhcommon.bean.AccessTokenResponse;
import com.ralranor.zhcommon.bean.ZhApiParams;
import com.tuya.smart.android.network.Business;

import java.util.List;

/**
 * Third-party account authorisation of a home's devices (the partner clouds behind "ym", "yingshi"
 * and the other channels).
 */
public class FamilyAuthorizeBusiness extends Business {

    public void isAccessTokenValid(String fusionDevId, ResultListener<Boolean> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.token.valid", "1.0");
        params.putPostData("devId", fusionDevId);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    public void queryAccessToken(String fusionDevId, ResultListener<AccessTokenResponse> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.token.get", "1.0");
        params.putPostData("devId", fusionDevId);
        params.setSessionRequire(true);
        asyncRequest(params, AccessTokenResponse.class, listener);
    }

    public void removeDevice(String devId, String hubName, String channel, ResultListener<Boolean> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.device.remove", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("hubName", hubName);
        params.putPostData("channel", channel);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    public void checkDeviceHome(List<String> devIds, String channel, ResultListener<Object> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.device.home", "1.0");
        params.putPostData("devIds", devIds);
        params.putPostData("channel", channel);
        params.setSessionRequire(true);
        asyncRequest(params, Object.class, listener);
    }

    public void rename(String devId, String name, String channel, ResultListener<Boolean> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.device.rename", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("name", name);
        params.putPostData("channel", channel);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Whether the owner's third-party account still authorises this device (AccessTokenResponse.isAuth). */
    public void checkAuthorize(String fusionDevId, ResultListener<AccessTokenResponse> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.authorize.check", "1.0");
        params.putPostData("devId", fusionDevId);
        params.setSessionRequire(true);
        asyncRequest(params, AccessTokenResponse.class, listener);
    }

    /** Exchanges the partner account's authorisation code of a channel for its access token. */
    public void requestAccessToken(String uid, String authCode, String channel, ResultListener<AccessTokenResponse> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.access.token", "1.0");
        params.putPostData("uid", uid);
        params.putPostData("authCode", authCode);
        params.putPostData("channel", channel);
        params.setSessionRequire(true);
        asyncRequest(params, AccessTokenResponse.class, listener);
    }

    /** The partner devices of a channel by id, each as the JSON text of one device. */
    public void requestThirdDeviceList(List<String> devIds, String channel, ResultListener<com.alibaba.fastjson.JSONObject> listener) {
        ZhApiParams params = new ZhApiParams("device.m.info.third.list", "1.0");
        params.putPostData("devIds", devIds);
        params.putPostData("channel", channel);
        params.setSessionRequire(true);
        asyncRequest(params, com.alibaba.fastjson.JSONObject.class, listener);
    }

    /** Trades the partner page's authorisation code for the user's partner access token (channel "ym", "lvmi" ...). */
    public void getAccessTokenFromViot(String copUid, String authCode, String channel, ResultListener<AccessTokenResponse> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.access.token.create", "1.0");
        params.putPostData("uid", copUid);
        params.putPostData("authCode", authCode);
        params.putPostData("channel", channel);
        params.setSessionRequire(true);
        asyncRequest(params, AccessTokenResponse.class, listener);
    }

    /** The user's partner access token of the channel; isAuth false while the partner account is not authorised. */
    public void getAccessToken(String copUid, String channel, ResultListener<AccessTokenResponse> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.access.token.get", "1.0");
        params.putPostData("uid", copUid);
        params.putPostData("channel", channel);
        params.setSessionRequire(true);
        asyncRequest(params, AccessTokenResponse.class, listener);
    }

    public void renameDevice(String devId, String name, String channel, ResultListener<Boolean> listener) {
        rename(devId, name, channel, listener);
    }

    /** The partner's device leaves the user's home. */
    public void unbindDevice(String devId, String copUid, String channel, ResultListener<Boolean> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.device.unbind", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("uid", copUid);
        params.putPostData("channel", channel);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    /** The user's account id on a partner platform ("FT": the FIKS cloud). */
    public void getAccessAccountFromThirdPlatform(String platform, ResultListener<String> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.account.get", "1.0");
        params.putPostData("platform", platform);
        params.setSessionRequire(true);
        asyncRequest(params, String.class, listener);
    }

    /** Lets the partner app of the account with this mobile control the home's devices (their ids). */
    public void authorize(String mobile, String homeId, java.util.ArrayList<String> devIds, ResultListener<Boolean> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.third.device.authorize", "1.0");
        params.putPostData("mobile", mobile);
        params.putPostData("homeId", homeId);
        params.putPostData("devIds", devIds);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    /** The partner devices of a channel by id, each as JSON text under its id ("device.m.info.third.list"). */
    public void queryThirdDeviceInfo(List<String> devIds, String channel, ResultListener<com.alibaba.fastjson.JSONObject> listener) {
        ZhApiParams params = new ZhApiParams("device.m.info.third.list", "1.0");
        params.putPostData("devIds", devIds);
        params.putPostData("channel", channel);
        params.setSessionRequire(true);
        asyncRequest(params, com.alibaba.fastjson.JSONObject.class, listener);
    }

    /** Binds an FT (FIKS partner) device found by the partner SDK to a home ("mi.device.m.bind"). */
    public void bindDevice(String deviceId, String homeId, String thirdPid, ResultListener<Boolean> listener) {
        ZhApiParams params = new ZhApiParams("mi.device.m.bind", "1.0");
        params.putPostData("deviceId", deviceId);
        params.putPostData("homeId", homeId);
        params.putPostData("thirdPid", thirdPid);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    /** The partner devices by id, each as JSON text under its id ("device.m.info.third.list", the given version). */
    public void fetchThirdDeviceList(List<String> devIds, String version, ResultListener<com.alibaba.fastjson.JSONObject> listener) {
        ZhApiParams params = new ZhApiParams("device.m.info.third.list", version);
        params.putPostData("devIds", devIds);
        params.setSessionRequire(true);
        asyncRequest(params, com.alibaba.fastjson.JSONObject.class, listener);
    }

    /** The partner SDK's product id and type of a category's third pid ("mi.product.m.type"). */
    public void fetchThirdProductType(String thirdPid, ResultListener<com.ralranor.zhcommon.bean.ThirdProductTypeBean> listener) {
        ZhApiParams params = new ZhApiParams("mi.product.m.type", "1.0");
        params.putPostData("thirdPid", thirdPid);
        params.setSessionRequire(true);
        asyncRequest(params, com.ralranor.zhcommon.bean.ThirdProductTypeBean.class, listener);
    }
}
