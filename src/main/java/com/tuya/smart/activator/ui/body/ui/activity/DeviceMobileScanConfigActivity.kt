/*
 * Reuses the device reset layout as an id entry form: the done button is hidden and the id field
 * is shown. Next starts DeviceActivatorActivity with the mode from the intent and the typed id as
 * its uuid; for NB and GPRS, that page binds the device by this id.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tuya.smart.R
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl
import com.tuya.smart.utils.ToastUtil
import unnamed.BaseActivity2

/**
 * A cellular (NB-IoT / GPRS) device: its id from the label is bound directly.
 */
class DeviceMobileScanConfigActivity : BaseActivity2() {

    override fun getPageName(): String = "DeviceMobileScanConfigActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_device_reset)
        setTitle(getString(R.string.pairing_add_device))
        setDisplayHomeAsUpEnabled()
        ActivatorUiBodyServiceImpl.addPage(this)
        findViewById<TextView>(R.id.pairing_reset_tip).setText(R.string.pairing_device_id_hint)
        findViewById<View>(R.id.pairing_reset_done).visibility = View.GONE
        val idView = findViewById<EditText>(R.id.pairing_reset_device_id)
        idView.visibility = View.VISIBLE
        // With no mode extra this is -1, which is passed on unchanged.
        val mode = intent.getIntExtra(DeviceActivatorActivity.EXTRA_MODE, -1)
        findViewById<View>(R.id.pairing_reset_next).setOnClickListener {
            // Surrounding spaces are trimmed, so an id of only spaces counts as empty and only
            // shows a toast.
            val id = idView.text.toString().trim()
            if (id.isEmpty()) {
                ToastUtil.shortToast(this, getString(R.string.pairing_device_id_empty))
            } else {
                // This page is not finished, so going back from the activation returns here with
                // the id still typed.
                DeviceActivatorActivity.actionStart(this, mode, id)
            }
        }
    }

    companion object {
        /**
         * The caller chooses the mode; this page only adds the id.
         */
        @JvmStatic
        fun actionStart(context: Activity, configMode: Int) {
            val intent = Intent(context, DeviceMobileScanConfigActivity::class.java)
            intent.putExtra(DeviceActivatorActivity.EXTRA_MODE, configMode)
            context.startActivity(intent)
        }
    }
}
