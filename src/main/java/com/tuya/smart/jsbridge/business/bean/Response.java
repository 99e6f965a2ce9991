/*
 * The answer a navigator API request gives the page, serialised through its getters by fastjson.
 * On success, success is true, data holds the result and errorCode stays 0. On failure, success
 * stays false and errorCode and errorMsg are set.
 */
package com.tuya.smart.jsbridge.business.bean;

/** What a bridge call answers the page: success, or an error code and message; data on success. */
public class Response {
    /**
     * The code set for every failed request, including an empty api name.
     */
    public static final int REQUEST_SERVER_FAIL = 1;
    public static final int REQUEST_SERVER_NO_DATA = 2;

    private boolean success;
    private int errorCode;
    private String errorMsg;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
