package com.tuya.smart.activator.ui.kit.utils.wifiutil

import android.content.Context
import android.net.wifi.WifiManager
import com.tuya.smart.api.MicroContext

/**
 * The Wi-Fi the phone is on: its name (without the system's quotes) and whether it is a 5 GHz network.
 */
object Wifi {
    private fun manager(): WifiManager? =
        MicroContext.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

    fun getCurrentSsid(): String {
        val ssid = manager()?.connectionInfo?.ssid ?: return ""
        if (ssid == WifiManager.UNKNOWN_SSID) return ""
        return ssid.trim('"')
    }

    fun is5G(): Boolean {
        val frequency = manager()?.connectionInfo?.frequency ?: return false
        return frequency in 4900..5900
    }
}
