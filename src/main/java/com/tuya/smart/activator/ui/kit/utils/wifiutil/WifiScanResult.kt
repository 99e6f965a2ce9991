package com.tuya.smart.activator.ui.kit.utils.wifiutil

/** One network a Wi-Fi scan saw (as the filters read it). */
class WifiScanResult(
    @JvmField val SSID: String,
    @JvmField val BSSID: String,
    @JvmField val capabilities: String,
    @JvmField val frequency: Int
)
