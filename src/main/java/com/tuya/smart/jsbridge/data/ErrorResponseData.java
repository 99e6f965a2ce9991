package com.tuya.smart.jsbridge.data;

/** A bridge answer that may carry an error code and message. */
public class ErrorResponseData extends ResponseData {
    public static final int REQUEST_SERVER_FAIL = 1;

    private int errorCode;
    private String errorMsg;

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
}
