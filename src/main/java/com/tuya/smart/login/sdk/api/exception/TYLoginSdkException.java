/*
 * Checked exception that carries a string error code with its message, readable through
 * getErrorCode or the public field.
 */
package com.tuya.smart.login.sdk.api.exception;

public class TYLoginSdkException extends Exception{

    public String mErrorCode;

    public TYLoginSdkException(String errorCode, String message) {
        super(message);
        this.mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}
