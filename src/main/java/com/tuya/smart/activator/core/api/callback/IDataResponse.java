package com.tuya.smart.activator.core.api.callback;

/**
 * One answer per found item.
 */
public interface IDataResponse<T> {
    void onResponse(T data);
}
