package com.tuya.smart.homepage.view.bean;

/**
 * Bluetooth reachability badge of a card; INVISIBLE for devices that are not Bluetooth-only.
 */
public enum BleOnlineStatus {
    INVISIBLE,
    BLE_ONLINE,
    BLE_OFFLINE
}
