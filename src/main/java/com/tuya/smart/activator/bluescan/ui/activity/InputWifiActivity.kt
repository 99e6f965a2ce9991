/*
 * Opened through actionStart with startActivityForResult. It prefills the name and password from
 * the shared ActivatorContext values and writes the accepted pair back there before returning
 * RESULT_OK to the caller.
 */
package com.tuya.smart.activator.bluescan.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.tuya.smart.R
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.utils.ToastUtil
import unnamed.BaseActivity2

/**
 * The Wi-Fi a scanned BLE+Wi-Fi device joins: name (the phone's current one filled in) and password,
 * handed back as "ssid"/"psw". An empty name is refused.
 */
class InputWifiActivity : BaseActivity2() {

    override fun getPageName(): String = "InputWifiActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_input_wifi)
        val ssid = findViewById<EditText>(R.id.pairing_input_wifi_ssid)
        val password = findViewById<EditText>(R.id.pairing_input_wifi_password)
        // A field stays blank when its shared value is null.
        ActivatorContext.currentSsid?.let { ssid.setText(it) }
        ActivatorContext.currentPass?.let { password.setText(it) }
        findViewById<android.view.View>(R.id.pairing_input_wifi_next).setOnClickListener {
            // The name is trimmed before the check and before saving, so a name of only spaces
            // counts as empty. The password is kept exactly as typed.
            val name = ssid.text.toString().trim()
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(this, getString(R.string.pairing_input_wifi_empty))
                return@setOnClickListener
            }
            // Writing the values back means the next time this page opens, and any other reader of
            // ActivatorContext, sees the last accepted pair.
            ActivatorContext.currentSsid = name
            ActivatorContext.currentPass = password.text.toString()
            setResult(Activity.RESULT_OK, Intent().putExtra("ssid", name).putExtra("psw", password.text.toString()))
            finish()
        }
    }

    companion object {
        /** support5G: the device can also join a 5 GHz network. */
        @JvmStatic
        fun actionStart(context: Context, support5G: Boolean, requestCode: Int) {
            // The context is cast to Activity, so passing any other kind of Context throws
            // ClassCastException. The result arrives in that activity's onActivityResult with
            // requestCode.
            val intent = Intent(context, InputWifiActivity::class.java).putExtra("support5G", support5G)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }
}
