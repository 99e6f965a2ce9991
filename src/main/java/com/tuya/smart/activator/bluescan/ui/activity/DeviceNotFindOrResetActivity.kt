package com.tuya.smart.activator.bluescan.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.tuya.smart.R
import unnamed.BaseActivity2

/** "Device not found?": how to put the device back into pairing mode; going back searches again. */
class DeviceNotFindOrResetActivity : BaseActivity2() {

    override fun getPageName(): String = "DeviceNotFindOrResetActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_step)
        findViewById<TextView>(R.id.pairing_step_tip).setText(R.string.pairing_not_found_tip)
        findViewById<android.view.View>(R.id.pairing_step_next).setOnClickListener { finish() }
    }
}
