/*
 * A plain holder of a repair endpoint's reply with one getter and setter per field and no logic;
 * until set, success and data stay false and code and message null.
 */
package com.tuya.smart.xhzj.device.fix.bean;

/** A repair API's answer: success, error code and message, and the yes/no result. */
public class FixCommonPostResultBean {
    private boolean success;
    private String code;
    private String message;
    /**
     * The call's boolean result, read only after success shows the call itself worked.
     */
    private boolean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
