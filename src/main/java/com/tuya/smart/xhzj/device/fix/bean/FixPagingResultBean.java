/*
 * Carries the outcome of a page request as plain fields: a success flag, a code and message, and
 * the page itself.
 */
package com.tuya.smart.xhzj.device.fix.bean;

/** The cloud's answer to a page request. */
public class FixPagingResultBean {
    private boolean success;
    private String code;
    private String message;
    /**
     * Stays null unless setData is called, so check it before reading the orders.
     */
    private FixPagingBean data;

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

    public FixPagingBean getData() {
        return data;
    }

    public void setData(FixPagingBean data) {
        this.data = data;
    }
}
