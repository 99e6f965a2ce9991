package com.tuya.iotfusion.sdk.homelib.fusion.bean;

import java.util.Map;

/**
 * One sub-request of a "home.m.page.batch" call: the API name and its post data.
 */
public class ApiBean {

    public String api;
    public Map<String, Object> params;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
