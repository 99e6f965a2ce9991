// Stand-in for the vendor camera SDK's (com.videogo, not served) exception: a refused SDK call with its
// error code.
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {
    private final ErrorInfo info;

    public BaseException(String message, int errorCode) {
        super(message);
        info = new ErrorInfo(errorCode, message);
    }

    public int getErrorCode() {
        return info.errorCode;
    }

    public ErrorInfo getObject() {
        return info;
    }
}
