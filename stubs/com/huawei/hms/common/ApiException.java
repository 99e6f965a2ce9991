// Stand-in for Huawei's HMS type com.huawei.hms.common.ApiException (not served): a refused HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
