package com.tuya.iotfusion.sdk.homelib.fusion.bean;

/**
 * The answer to one sub-request of a batch call: the API name, whether it succeeded, and its result
 * as JSON text (a JSON object or array in the response is kept as its text).
 */
public class ApiResponseBean {

    public String api;
    public boolean success;
    public String result;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
