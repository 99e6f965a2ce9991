package com.tuya.smart.android.network.http;

/**
 * The outcome of one cloud request: success or error code and message, the result as JSON text.
 */
public class BusinessResponse {

    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String result;
    public String apiName;
    public long t;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    /** The same as isSuccess (older callers' name). */
    public Boolean getSuccess() {
        return success;
    }
}
