package com.ralranor.activator.sdk.ys.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralranor.activator.sdk.ys.fragment.ConfigSuccessFragment
import com.ralranor.activator.sdk.ys.fragment.MixtureConfigTipFragment
import com.ralranor.activator.sdk.ys.fragment.OnConfigFragment
import com.ralranor.activator.sdk.ys.fragment.QrCodeConfigTipFragment
import com.ralranor.activator.sdk.ys.fragment.WiredConfigTipFragment
import com.tuya.smart.R
import com.tuya.smart.activator.ui.kit.eventbus.model.DevConfigSwitchFragmentEventModel
import com.tuya.smart.api.router.UrlRouter
import unnamed.BaseActivity2

/**
 * The vendor (ys) camera's add flow (route "ys_config", and DeviceTypePresenter.ysActivor for a category
 * of channel "yingshi"). Without the camera's serial it first asks to scan the QR label on the camera
 * (QrCodeConfigTipFragment opens route "scan"); the scanner hands the label back through route
 * "ys_config" (extra "scan_result": lines "ys7", serial, verification code, model), and the flow goes on
 * with the serial and verification code read from it: the user picks Wi-Fi (route "wifi_choose", the
 * choice comes back) or a network cable (WiredConfigTipFragment), then OnConfigFragment pairs and
 * registers the camera step by step and ConfigSuccessFragment shows it.
 */
class YSConfigChooseActivity : BaseActivity2() {

    var deviceSerial: String = ""
    var verifyCode: String = ""
    var productId: String = ""
    var isNew: Boolean = true
    var fusionDevId: String = ""
    var deviceType: String = ""
    var wifiSsid: String = ""
    var wifiPassword: String = ""

    companion object companion {
        const val EXTRA_DEVICE_SERIAL = "deviceSerial"
        const val EXTRA_VERIFY_CODE = "verifyCode"
        const val EXTRA_PRODUCT_ID = "productId"
        const val EXTRA_IS_NEW = "isNew"
        const val EXTRA_FUSION_DEV_ID = "fusionDevId"
        const val EXTRA_SCAN_RESULT = "scan_result"
        private const val REQUEST_WIFI = 1001

        @JvmStatic
        fun start(context: Context, deviceSerial: String?, verifyCode: String?, productId: String?, isNew: Boolean, fusionDevId: String?) {
            val intent = Intent(context, YSConfigChooseActivity::class.java)
                .putExtra(EXTRA_DEVICE_SERIAL, deviceSerial)
                .putExtra(EXTRA_VERIFY_CODE, verifyCode)
                .putExtra(EXTRA_PRODUCT_ID, productId)
                .putExtra(EXTRA_IS_NEW, isNew)
                .putExtra(EXTRA_FUSION_DEV_ID, fusionDevId)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launch(context: Context, deviceSerial: String?, verifyCode: String?, productId: String?, isNew: Boolean, fusionDevId: String?) {
            start(context, deviceSerial, verifyCode, productId, isNew, fusionDevId)
        }
    }

    override fun getPageName(): String = "YSConfigChooseActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.joins_activity_ys_config_choose)
        readExtras(intent)
    }

    /** The scanner's label comes back to the running flow (route "ys_config" opens it on top, single). */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readExtras(intent)
    }

    private fun readExtras(intent: Intent) {
        intent.getStringExtra(EXTRA_DEVICE_SERIAL)?.let { if (it.isNotEmpty()) deviceSerial = it }
        intent.getStringExtra(EXTRA_VERIFY_CODE)?.let { if (it.isNotEmpty()) verifyCode = it }
        intent.getStringExtra(EXTRA_PRODUCT_ID)?.let { if (it.isNotEmpty()) productId = it }
        intent.getStringExtra(EXTRA_FUSION_DEV_ID)?.let { if (it.isNotEmpty()) fusionDevId = it }
        if (intent.hasExtra(EXTRA_IS_NEW)) isNew = intent.getBooleanExtra(EXTRA_IS_NEW, true)
        val label = intent.getStringExtra(EXTRA_SCAN_RESULT)?.split("\r")
        if (label != null && label.size == 4) {
            deviceSerial = label[1].trim()
            verifyCode = label[2].trim()
            deviceType = label[3].trim()
        }
        if (deviceSerial.isEmpty()) {
            show(QrCodeConfigTipFragment.newInstance())
        } else {
            showSerial()
            show(MixtureConfigTipFragment.newInstance())
        }
    }

    private fun showSerial() {
        findViewById<android.widget.TextView>(R.id.joins_ys_config_serial).text =
            getString(R.string.joins_ys_config_serial, deviceSerial, verifyCode)
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.joins_ys_config_container, fragment).commitNowAllowingStateLoss()
    }

    /** The Wi-Fi for the camera: the app's Wi-Fi choice, whose answer comes back to onActivityResult. */
    fun openWifiChoose() {
        UrlRouter.execute(UrlRouter.makeBuilder(this, "wifi_choose").setRequestCode(REQUEST_WIFI))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_WIFI && resultCode == Activity.RESULT_OK && data != null) {
            wifiSsid = data.getStringExtra(DevConfigSwitchFragmentEventModel.EXTRA_KEY_SSID) ?: ""
            wifiPassword = data.getStringExtra(DevConfigSwitchFragmentEventModel.EXTRA_KEY_PWD) ?: ""
            showOnConfigFragment(1)
        }
    }

    fun showWiredTip() {
        show(WiredConfigTipFragment.newInstance())
    }

    /** The pairing steps: type 0 a wired camera (already online), otherwise over the Wi-Fi chosen. */
    fun showOnConfigFragment(type: Int) {
        show(OnConfigFragment.newInstance(type))
    }

    fun showConfigSuccess(registered: Boolean) {
        show(ConfigSuccessFragment.newInstance(deviceSerial, registered))
    }

    /** What the pairing steps send: the camera's serial, verification code, model and the Wi-Fi. */
    fun buildWifiParams(): HashMap<String, String> {
        return hashMapOf("SerialNo" to deviceSerial, "very_code" to verifyCode, "device_type" to deviceType,
            "ssid" to wifiSsid, "password" to wifiPassword)
    }
}
