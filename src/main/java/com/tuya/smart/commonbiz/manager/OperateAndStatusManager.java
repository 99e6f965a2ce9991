package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Controls one client (device or group) and listens to its status while it lives.
 */
public abstract class OperateAndStatusManager<T> {
    public T mDataCache;

    public OperateAndStatusManager(T dataCache) {
        mDataCache = dataCache;
    }

    public abstract void onDestroy();

    public abstract void publishDps(String dpStr, IResultCallback publishCallback);

    public abstract void register(T dataCache);

    public void updateData(T dataCache) {
        mDataCache = dataCache;
    }
}
