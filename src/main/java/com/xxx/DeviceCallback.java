/*
 * Declares operations on one device identified by a mac id string; each method returns a boolean,
 * and three of them also take a BleCharacteristicHolder.
 */
package com.xxx;

import unnamed.BleCharacteristicHolder;

/**
 * 控制某个 device 的回调
 */
public interface DeviceCallback {
    public boolean checkDevice(String macId);
    public boolean sendCommand(String macId, BleCharacteristicHolder holder);
    public boolean checkDeviceWithInfo(String macId,BleCharacteristicHolder holder);

    public boolean dispatchCommand(String macId,BleCharacteristicHolder holder);
}
