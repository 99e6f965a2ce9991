/*
 * Shows the hotspot instructions and, on Next, starts the activation page in AP mode with the
 * Wi-Fi name, password and token the page was launched with. The three values travel only as
 * extras: actionStart sets them and they are read back when Next is tapped.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.tuya.smart.R
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl
import unnamed.BaseActivity2

/** AP pairing: the user joins the device's hotspot, then the activation starts with the flow's Wi-Fi and token. */
class WifiHotspotTipActivity : BaseActivity2() {

    override fun getPageName(): String = "WifiHotspotTipActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_step)
        setTitle(getString(R.string.pairing_hotspot_title))
        setDisplayHomeAsUpEnabled()
        ActivatorUiBodyServiceImpl.addPage(this)
        findViewById<TextView>(R.id.pairing_step_tip).setText(R.string.pairing_hotspot_tip)
        findViewById<android.view.View>(R.id.pairing_step_next).setOnClickListener {
            // Each extra is read at click time, and one that was never set arrives as null. The
            // order here is SSID, password, token, unlike actionStart's token, SSID, password.
            DeviceActivatorActivity.actionStart(this, intent.getStringExtra(EXTRA_SSID), intent.getStringExtra(EXTRA_PASS),
                intent.getStringExtra(EXTRA_TOKEN), mCurrentConfigModeEnum = ConfigModeEnum.AP)
            // The tip page closes once the activation starts, so going back from the activation
            // page skips it.
            finish()
        }
    }

    companion object {
        private const val EXTRA_SSID = "ssid"
        private const val EXTRA_PASS = "password"
        private const val EXTRA_TOKEN = "token"

        @JvmStatic
        fun actionStart(context: Activity, token: String, ssid: String, pass: String) {
            context.startActivity(Intent(context, WifiHotspotTipActivity::class.java)
                .putExtra(EXTRA_TOKEN, token).putExtra(EXTRA_SSID, ssid).putExtra(EXTRA_PASS, pass))
        }
    }
}
