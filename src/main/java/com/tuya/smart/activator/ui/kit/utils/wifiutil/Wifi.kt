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

    /** The same name as a property (the auto-scan search page reads it so). */
    val currentSsid: String
        @JvmName("currentSsidValue") get() = getCurrentSsid()

    fun is5G(): Boolean {
        val frequency = manager()?.connectionInfo?.frequency ?: return false
        return frequency in 4900..5900
    }

    /** Told when the phone's network changes, a connection attempt ends, or a scan has results. */
    interface WifiCallback {
        fun onWifiChanged(ssid: String)

        fun onWifiConnectSuccess(ssid: String)

        fun onWifiConnectFail(ssid: String)

        fun onUpdateScanResult(results: Collection<WifiScanResult>)
    }

    private val callbacks = java.util.concurrent.CopyOnWriteArrayList<WifiCallback>()
    private var receiver: android.content.BroadcastReceiver? = null

    /** Listens for the phone's network changes (once per process) and tells the callbacks the new name. */
    fun init(application: android.app.Application) {
        if (receiver != null) return
        val r = object : android.content.BroadcastReceiver() {
            override fun onReceive(context: Context, intent: android.content.Intent) {
                val ssid = getCurrentSsid()
                callbacks.forEach { it.onWifiChanged(ssid) }
            }
        }
        receiver = r
        application.registerReceiver(r, android.content.IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
    }

    fun addWifiCallback(callback: WifiCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun removeWifiCallback(callback: WifiCallback) {
        callbacks.remove(callback)
    }

    fun isEnabled(): Boolean = manager()?.isWifiEnabled ?: false

    /** Opens the system's Wi-Fi settings. */
    fun openWifiSetting() {
        val intent = android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        MicroContext.getApplication().startActivity(intent)
    }

    /** Whether the named network is a 5 GHz one: the phone's own connection, else the last scan's result. */
    fun is5G(ssid: String): Boolean {
        if (ssid == getCurrentSsid()) return is5G()
        val result = manager()?.scanResults?.firstOrNull { it.SSID == ssid } ?: return false
        return result.frequency in 4900..5900
    }
}

