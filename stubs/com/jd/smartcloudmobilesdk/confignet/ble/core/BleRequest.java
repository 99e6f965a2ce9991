// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.confignet.ble.core.BleRequest (not served by any
// registry; the obfuscated field name a is the one the first commit reads): one GATT operation queued with the
// BLE service: a its type, the device address, the characteristic and a note.
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import unnamed.BleCharacteristicHolder;

public class BleRequest {
    public enum RequestType {
        CONNECT_GATT, DISCOVER_SERVICE, CHARACTERISTIC_NOTIFICATION, CHARACTERISTIC_INDICATION,
        CHARACTERISTIC_STOP_NOTIFICATION, READ_CHARACTERISTIC, WRITE_CHARACTERISTIC
    }

    public final RequestType a;
    public final String address;
    public final BleCharacteristicHolder holder;
    public final String info;

    public BleRequest(RequestType type, String address, BleCharacteristicHolder holder, String info) {
        this.a = type;
        this.address = address;
        this.holder = holder;
        this.info = info;
    }

    public BleRequest(RequestType type, String address, BleCharacteristicHolder holder) {
        this(type, address, holder, null);
    }

    public BleRequest(RequestType type, String address) {
        this(type, address, null, null);
    }
}
