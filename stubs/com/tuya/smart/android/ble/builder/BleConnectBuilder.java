// Stand-in for the cloud SDK's com.tuya.smart.android.ble.builder.BleConnectBuilder (not in the first commit):
// one BLE link task for TuyaHomeSdk.getBleManager().connectBleDevice.
package com.tuya.smart.android.ble.builder;

public class BleConnectBuilder {
    public enum Level { NORMAL, FORCE }

    private boolean directConnect;
    private Level level = Level.NORMAL;
    private String devId;

    public BleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    public BleConnectBuilder setLevel(Level level) {
        this.level = level;
        return this;
    }

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    private int scanTimeout;

    /** How long to look for the device before connecting, in milliseconds. */
    public BleConnectBuilder setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }
}
