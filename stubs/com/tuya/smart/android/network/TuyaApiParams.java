// Stand-in for the cloud SDK's request parameters com.tuya.smart.android.network.TuyaApiParams (not in
// the first commit): api name, version, post data and url parameters that Business hands to standin.cloud.Cloud.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TuyaApiParams {

    public java.util.concurrent.ConcurrentHashMap<String, String> urlGETParams = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Object> postData = new LinkedHashMap<>();
    private final String apiName;
    private final String apiVersion;
    private boolean sessionRequire = true;
    private boolean shouldCache;
    private boolean throwCache;
    private String gid;

    /** The common url parameters alone, with no api (the web page's bridge asks for them). */
    public TuyaApiParams() {
        this(null, null);
    }

    public TuyaApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        initUrlParams(apiName);
    }

    /** The third argument is the country code the callers pass, or a JSON object of post data. */
    public TuyaApiParams(String apiName, String apiVersion, String countryCodeOrPostData) {
        this(apiName, apiVersion);
        if (countryCodeOrPostData != null && countryCodeOrPostData.trim().startsWith("{")) {
            JSONObject json = JSON.parseObject(countryCodeOrPostData);
            postData.putAll(json);
        } else if (countryCodeOrPostData != null) {
            urlGETParams.put("countryCode", countryCodeOrPostData);
        }
    }

    public void initUrlParams(String apiName) {
        if (apiName != null) {
            urlGETParams.put("a", apiName);
        }
        urlGETParams.put("v", apiVersion == null ? "1.0" : apiVersion);
    }

    public TuyaApiParams putPostData(String key, Object value) {
        postData.put(key, value);
        return this;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public void setGid(String gid) {
        this.gid = gid;
        if (gid != null) {
            urlGETParams.put("gid", gid);
        }
    }

    public void setGid(long gid) {
        setGid(String.valueOf(gid));
    }

    /** The relation (home) id the request is scoped to, 0 without one (a long, as the SDK's Kotlin callers set it). */
    public long getGid() {
        try {
            return gid == null ? 0L : Long.parseLong(gid);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public void setThrowCache(boolean throwCache) {
        this.throwCache = throwCache;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public Map<String, String> getUrlParams() {
        return urlGETParams;
    }

    public boolean isThrowCache() {
        return throwCache;
    }

    /** Kotlin callers (login-sdk LoginBusiness) write `shouldCache = false`: the property's getter. */
    public boolean getShouldCache() {
        return shouldCache;
    }
}
