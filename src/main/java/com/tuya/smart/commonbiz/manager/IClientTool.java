package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;

/**
 * What the device service needs per kind of client (device or group): its key, its parsed data
 * points, its control manager, and the status listeners.
 */
public interface IClientTool<T, L> {
    ClientParseBean generateDeviceParseBean(T bean);

    String generateKey(T bean);

    OperateAndStatusManager generateManager(T bean);

    void registerClientStatusListener(L observer);

    void unregisterClientStatusListener(L observer);

    void updateClientParseBean(IClientParseBean clientParseBean, T bean);
}
