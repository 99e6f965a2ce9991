/*
 * Builds and sends the activation-related cloud requests. Each method fills a new ZhApiParams with
 * an API name, a version and post data, marks it as needing a session, and hands it to the
 * inherited async request. The parsed bean then goes to the listener. The class keeps no state, so
 * the methods do not depend on each other or on call order.
 */
package com.tuya.smart.activator.core.usecase.business;

import android.text.TextUtils;

import com.syteno.stencil.bean.CommonDeviceBean;
import com.tuya.smart.activator.core.usecase.bean.ProductInfoBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.List;

/**
 * The activation requests: tokens, the devices a token has bound, product info, binds by uuid and
 * device resets.
 */
public class TyDeviceActiveBusiness extends Business {

    /**
     * API names paired with a version string in the methods below; changing one here changes every
     * request that uses it.
     */
    public static final String API_TOKEN_CREATE = "tuya.m.device.token.create";
    public static final String API_TOKEN_DEVICE_LIST = "tuya.m.device.list.token";
    public static final String API_DEVICE_RESET = "tuya.m.device.token.reset";
    public static final String API_PRODUCT_INFO = "coli.aiot.product.scheme.simple.detail";
    public static final String API_NB_BIND = "tuya.m.nb.device.user.bind";
    public static final String API_DEVICE_BIND = "tuya.m.device.user.bind";

    /**
     * Sends no home id, so the token is not tied to any home.
     */
    public void createActiveTokenNoBindHome(ResultListener<ActiveTokenBean> listener) {
        ZhApiParams apiParams = new ZhApiParams(API_TOKEN_CREATE, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ActiveTokenBean.class, listener);
    }

    /**
     * The only request here at version 2.0; the answer is parsed as a ConfigDevResp.
     */
    public void queryDevicesByToken(String token, ResultListener<ConfigDevResp> listener) {
        ZhApiParams apiParams = new ZhApiParams(API_TOKEN_DEVICE_LIST, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        asyncRequest(apiParams, ConfigDevResp.class, listener);
    }

    public void resetDevice(List<String> tokens, List<String> devIds) {
        ZhApiParams apiParams = new ZhApiParams(API_DEVICE_RESET, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("tokens", tokens);
        apiParams.putPostData("devIds", devIds);
        // The listener is null, so no success or failure is reported back to the caller.
        asyncRequestBoolean(apiParams, null);
    }

    public void getProductInfo(String pid, String uuid, String mac, ResultListener<ProductInfoBean> listener) {
        ZhApiParams apiParams = new ZhApiParams(API_PRODUCT_INFO, "1.0");
        apiParams.setSessionRequire(true);
        // productId is sent only when pid is non-empty; otherwise the key is left out.
        if (!TextUtils.isEmpty(pid)) {
            apiParams.putPostData("productId", pid);
        }
        // Sends either the uuid or the mac: a non-empty mac is sent and uuid goes as an empty
        // string, otherwise the uuid is sent and mac goes empty. For example, mac "aa:bb" with
        // uuid "u1" sends mac "aa:bb" and an empty uuid.
        apiParams.putPostData("uuid", TextUtils.isEmpty(mac) ? uuid : "");
        apiParams.putPostData("mac", TextUtils.isEmpty(mac) ? "" : mac);
        asyncRequest(apiParams, ProductInfoBean.class, listener);
    }

    public void bindNbDevice(String uuid, long homeId, String timeZone, ResultListener<DeviceBean> listener) {
        ZhApiParams apiParams = new ZhApiParams(API_NB_BIND, "1.0");
        apiParams.setSessionRequire(true);
        // The NB device's uuid is posted under the key hid.
        apiParams.putPostData("hid", uuid);
        apiParams.putPostData("timeZone", timeZone);
        // The home id goes into the request's gid rather than into the post data.
        apiParams.setGid(homeId);
        asyncRequest(apiParams, DeviceBean.class, listener);
    }

    /**
     * bindId is posted as devId together with the token, and the answer is parsed as a
     * CommonDeviceBean, while bindNbDevice parses a DeviceBean.
     */
    public void deviceBind(long homeId, String token, String bindId, String timeZone, ResultListener<CommonDeviceBean> listener) {
        ZhApiParams apiParams = new ZhApiParams(API_DEVICE_BIND, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        apiParams.putPostData("devId", bindId);
        apiParams.putPostData("timeZone", timeZone);
        apiParams.setGid(homeId);
        asyncRequest(apiParams, CommonDeviceBean.class, listener);
    }
}
