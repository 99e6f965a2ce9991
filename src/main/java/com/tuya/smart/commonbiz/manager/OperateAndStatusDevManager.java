/*
 * Passes device events on to a screen's status listener. The device listener calls arrive on this
 * manager, and data-point updates, online changes and info updates go to mOnDeviceStatusListener
 * unchanged. Removal and network-status events stop here. The device bean itself is kept by the
 * base class through super(dataCache).
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A device's manager: device listener callbacks go to the owner's OnDeviceStatusListener.
 */
public abstract class OperateAndStatusDevManager extends OperateAndStatusManager<DeviceBean> implements IDevListener {
    /**
     * May be null because the constructor takes it as given, so each forward checks it before
     * calling.
     */
    public OnDeviceStatusListener mOnDeviceStatusListener;

    public OperateAndStatusDevManager(DeviceBean dataCache, OnDeviceStatusListener listener) {
        super(dataCache);
        mOnDeviceStatusListener = listener;
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        if (mOnDeviceStatusListener != null) {
            mOnDeviceStatusListener.onDpUpdate(devId, dpStr);
        }
    }

    @Override
    public void onRemoved(String devId) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        if (mOnDeviceStatusListener != null) {
            mOnDeviceStatusListener.onStatusChanged(devId, online);
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        if (mOnDeviceStatusListener != null) {
            mOnDeviceStatusListener.onDevInfoUpdate(devId);
        }
    }
}
