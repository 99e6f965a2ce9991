/*
 * The success flag and payload a bridge component answers the page with, read through its getters;
 * ErrorResponseData adds an error code and message.
 */
package com.tuya.smart.jsbridge.data;

/** A bridge component's answer to the page. */
public class ResponseData {
    private boolean success;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
