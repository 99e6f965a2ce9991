/*
 * Generic asynchronous callback that delivers either one result or an error code with its message.
 */
package com.tuya.iotfusion.api;

public interface IResultCallBack<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);

}
