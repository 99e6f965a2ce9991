package com.tuya.smart.activator.ui.kit.utils.wifiutil

import android.content.Context
import android.net.wifi.WifiManager
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.api.MicroContext

/** The system's ROM: MIUI 12 reports Wi-Fi frequencies its own way. */
object RomUtils {
    fun isMIUI12(): Boolean = try {
        val properties = Class.forName("android.os.SystemProperties")
        val name = properties.getMethod("get", String::class.java).invoke(null, "ro.miui.ui.version.name") as String?
        name == "V12"
    } catch (e: Exception) {
        false
    }
}

/** The phone's current Wi-Fi connection as the system reports it (the name keeps the system's quotes). */
object TyWifiInfo {
    private fun manager(): WifiManager? =
        MicroContext.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

    fun getWifiSSID(): String = manager()?.connectionInfo?.ssid ?: ""

    fun getWifiBssid(): String = manager()?.connectionInfo?.bssid ?: ""
}

/** A network's security from its scan capabilities. */
object WifiConfigUtil {
    /** No WEP, WPA (PSK or EAP) or SAE: an open network. */
    fun isNoPwdWifi(capabilities: String?): Boolean {
        val caps = capabilities ?: return true
        return !(caps.contains("WEP") || caps.contains("PSK") || caps.contains("EAP") || caps.contains("SAE") || caps.contains("WPA"))
    }
}

/** What the flow learnt about networks. */
object WifiUtil {
    /** The network the last pairing retried because the device reported its password wrong. */
    fun isRet(ssid: String?): Boolean = ActivatorContext.isWifiRetry && ssid != null && ssid == ActivatorContext.currentSsid
}
