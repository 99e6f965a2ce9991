/*
 * Holds the outcome of a save as plain fields: the success flag, code and message, and a result.
 */
package com.tuya.smart.xhzj_home_ui.bean;

/**
 * The answer to saving a festival reminder.
 */
public class SaveFestivalRemindResultBean {
    public String code;
    public String message;
    public boolean success;
    /**
     * A boxed Boolean, so it is null when no result was set. Unboxing it straight into a boolean
     * would then throw.
     */
    public Boolean result;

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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
