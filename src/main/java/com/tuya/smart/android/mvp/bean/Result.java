package com.tuya.smart.android.mvp.bean;

/**
 * What a model hands its presenter in Message.obj: a value, or an error code and message.
 */
public class Result {

    public boolean success = true;
    public Object obj;
    public String errorCode;
    public String error;

    public Result() {
    }

    public Result(Object obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.success = false;
        this.errorCode = errorCode;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /** A success carrying obj plus two values (kept in errorCode and error) for its receiver. */
    public Result(Object obj, String errorCode, String error) {
        this.obj = obj;
        this.errorCode = errorCode;
        this.error = error;
    }
}
