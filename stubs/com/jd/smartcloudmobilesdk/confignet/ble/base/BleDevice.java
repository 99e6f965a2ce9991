// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.confignet.ble.base.BleDevice (not served by any registry):
// a JD device heard over BLE, with its manufacturer data (at least 14 bytes). Whether it can activate itself
// in the cloud is a flag of that data; which bit is not known from the callers: bit 0 of byte 13 here.
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;
    private final byte[] manufacturerData;

    public BleDevice(BluetoothDevice device, byte[] manufacturerData) {
        this.device = device;
        this.manufacturerData = manufacturerData;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean hasActiveAbility() {
        return manufacturerData != null && manufacturerData.length >= 14 && (manufacturerData[13] & 1) != 0;
    }
}
