/*
 * Builds request parameters for a fixed set of server API names, each at version 1.0, and hands
 * them to the inherited asynchronous request methods of Business, which report the result through
 * the supplied listener. Requests that name no response class use the two-argument asyncRequest
 * and are typed to JSONObject. The host list request is the only one that decodes into
 * WhiteListData.
 */
package com.tuya.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.jsbridge.data.WhiteListData;

public class BrowserBusiness extends Business {

    public static final String API_DOMAIN_QUERY = "tuya.ia.app.domain.query";

    public static final String API_TOKEN_GET = "tuya.m.token.get";

    public static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";

    public static final String API_SERVICE_MOBILE_VOICE_TIMES_COUNT = "tuya.m.mobile.voice.times.count";

    public static final String API_URL_GET_CONFIG_HOST = "coli.aiot.config.url.get";

    public static final String API_GET_CONFIG_HOST = "tuya.m.client.conf.get";

    /**
     * Passes null as the third argument of the inherited four-argument asyncRequest, so callers
     * only have to name the response class.
     */
    public <T> void asyncRequest(ApiParams apiParams, Class<T> clz, ResultListener<T> listener) {
        asyncRequest(apiParams, clz, null, listener);
    }

    public void getBuyTelServiceQueue(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_DOMAIN_QUERY, "1.0");
        apiParams.putPostData("bizCode", "mobile_alarm");
        asyncRequest(apiParams, listener);
    }

    public void getHostWhiteList(ResultListener<WhiteListData> listener) {
        ApiParams apiParams = new ApiParams(API_URL_GET_CONFIG_HOST, "1.0");
        apiParams.putPostData("type", "1");
        asyncRequest(apiParams, WhiteListData.class, listener);
    }

    public void getTelServiceCount(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_SERVICE_MOBILE_VOICE_TIMES_COUNT, "1.0");
        asyncRequest(apiParams, listener);
    }

    public void getConfigHost(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_GET_CONFIG_HOST, "1.0");
        // This is the only request in the class that sets the session-required flag.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, listener);
    }

    public void getToken(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_TOKEN_GET, "1.0");
        asyncRequest(apiParams, listener);
    }
}
