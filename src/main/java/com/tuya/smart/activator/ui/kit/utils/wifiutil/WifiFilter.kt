/*
 * Builds Wi-Fi scan-result predicates that callers compose to choose networks. combineFilter ANDs
 * any number of filters and reverseFilter negates one. The filters read a result's capabilities,
 * frequency, SSID and BSSID, or read the current connection through the shared WifiManager.
 */
package com.tuya.smart.activator.ui.kit.utils.wifiutil

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils

import com.tuya.smart.sdk.TuyaSdk

object WifiFilter {

    private val mWifiManager: WifiManager =
        (TuyaSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE)) as WifiManager

    // Passes only when every given filter passes
    fun combineFilter(vararg filters: (WifiScanResult) -> Boolean): (WifiScanResult) -> Boolean =
        { result -> filters.all { it(result) } }

    // Inverts the result of the given filter
    fun reverseFilter(filters: (WifiScanResult) -> Boolean): (WifiScanResult) -> Boolean =
        { result -> !filters(result) }

    val noneFilter: (WifiScanResult) -> Boolean = {
        true
    }

    /**
     * Passes results whose capabilities contain "EAP". Otherwise, when not on MIUI 12 and on API
     * 23 or higher, it passes only frequencies below 5000 MHz, so 2437 passes and 5180 fails. In
     * every other case it passes the result.
     */
    val fiveGFilter: (WifiScanResult) -> Boolean = { result ->
        var frequency: Int = 0
        val capabilities = result.capabilities
        if (capabilities.contains("EAP"))
            true
        else
            if (!RomUtils.isMIUI12() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                frequency = result.frequency
                frequency < 5000
            } else
                true
    }

    val fiveGAndEapFilter: (WifiScanResult) -> Boolean = { result ->
        if (result.capabilities.contains("PBE")) {
            val contains = TyWifiInfo.getWifiSSID().contains(result.SSID)
            contains
        } else {
            true
        }
    }

    val passwordFilter: (WifiScanResult) -> Boolean = { result ->
        !WifiConfigUtil.isNoPwdWifi(result.capabilities)
    }

    val passwordNotRightFilter: (WifiScanResult) -> Boolean = { result ->
        !WifiUtil.isRet(result.SSID)
    }

    /**
     * Reads the current connection instead of the scan result, so it passes every result or none.
     * It fails only when the signal level, on a scale of 0 to 4, is 0.
     */
    val rssiLevelLowFilter: (WifiScanResult) -> Boolean = {
        var wifiInfo: WifiInfo = mWifiManager.getConnectionInfo()
        var curRSSI: Int = wifiInfo.rssi
        val level: Int = WifiManager.calculateSignalLevel(curRSSI, 5)
        level > 0
    }

    /**
     * Fails on an empty SSID. On API 17 and below it fails when the SSID equals
     * TyWifiInfo.getWifiSSID(). Above that it fails when TyWifiInfo.getWifiBssid() contains this
     * BSSID.
     */
    val notSuitableSSIDFilter: (WifiScanResult) -> Boolean = { result ->
        if (TextUtils.isEmpty(result.SSID)) {
            false
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            !result.SSID.equals(TyWifiInfo.getWifiSSID())
        } else {
            !TyWifiInfo.getWifiBssid().contains(result.BSSID)
        }
    }
}
