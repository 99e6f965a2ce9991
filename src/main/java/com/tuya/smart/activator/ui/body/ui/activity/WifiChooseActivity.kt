package com.tuya.smart.activator.ui.body.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.tuya.smart.R
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.utils.ToastUtil
import unnamed.BaseActivity2
import unnamed.KeyValueCache

/**
 * Choose the Wi-Fi the device joins: the phone's current network is filled in (with the password
 * kept from an earlier pairing on it) once location access is granted; 5 GHz networks and
 * passwords with spaces are refused. Next starts the activation in the product's first mode.
 */
class WifiChooseActivity : BaseActivity2() {

    private lateinit var ssidView: EditText
    private lateinit var passwordView: EditText

    override fun getPageName(): String = "WifiChooseActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_wifi_choose)
        setTitle(getString(R.string.pairing_wifi_title))
        setDisplayHomeAsUpEnabled()
        ActivatorUiBodyServiceImpl.addPage(this)
        ssidView = findViewById(R.id.pairing_wifi_ssid)
        passwordView = findViewById(R.id.pairing_wifi_password)
        findViewById<android.view.View>(R.id.pairing_wifi_next).setOnClickListener { next() }
        if (hasLocationPermission()) {
            fillCurrentWifi()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), CODE_FOR_LOCATION_PERMISSION)
        }
    }

    private fun hasLocationPermission() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CODE_FOR_LOCATION_PERMISSION) {
            if (hasLocationPermission()) fillCurrentWifi() else ToastUtil.shortToast(this, getString(R.string.pairing_wifi_location))
        }
    }

    /** The phone's current Wi-Fi name (the system quotes it), and the password kept for it. */
    private fun fillCurrentWifi() {
        val ssid = currentSsid() ?: return
        ssidView.setText(ssid)
        val pass: String? = KeyValueCache.get("TY_WIFI_PASSWD$ssid")
        if (!TextUtils.isEmpty(pass)) passwordView.setText(pass)
    }

    private fun currentSsid(): String? {
        val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager? ?: return null
        val info = wifi.connectionInfo ?: return null
        val ssid = info.ssid?.trim('"')
        return if (ssid.isNullOrEmpty() || ssid == WifiManager.UNKNOWN_SSID.trim('<', '>') || ssid == WifiManager.UNKNOWN_SSID) null else ssid
    }

    /** The phone sees the chosen network on 5 GHz. */
    private fun is5G(ssid: String): Boolean {
        val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager? ?: return false
        val info = wifi.connectionInfo ?: return false
        return info.ssid?.trim('"') == ssid && info.frequency > 4900
    }

    private fun next() {
        val ssid = ssidView.text.toString().trim()
        val password = passwordView.text.toString()
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.shortToast(this, getString(R.string.pairing_wifi_ssid_empty))
            return
        }
        if (password.contains(" ")) {
            ToastUtil.shortToast(this, getString(R.string.pairing_wifi_password_space))
            return
        }
        if (is5G(ssid)) {
            ToastUtil.shortToast(this, getString(R.string.pairing_wifi_5g))
            return
        }
        ActivatorContext.currentSsid = ssid
        ActivatorContext.currentPass = password
        val modes = ActivatorContext.targetActivatorCategory?.getLinkModeTypes().orEmpty()
        val mode = modes.firstOrNull { it == ConfigModeEnum.EZ.type || it == ConfigModeEnum.AP.type } ?: ConfigModeEnum.EZ.type
        DeviceActivatorActivity.actionStart(this, mode)
    }

    companion object {
        const val CODE_FOR_LOCATION_PERMISSION = 222

        @JvmStatic
        fun actionStart(context: Context) {
            val intent = Intent(context, WifiChooseActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
