/*
 * Shows the reset instructions with a confirmation checkbox, and hands the chosen pairing mode to
 * ResetDevicePresenter once the user confirms. The mode travels as an int extra under
 * DeviceActivatorActivity.EXTRA_MODE: actionStart writes it and onCreate reads it back. The
 * presenter made in onCreate is released in onDestroy.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import com.tuya.smart.R
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl
import com.tuya.smart.activator.ui.body.ui.contract.ResetDeviceContract
import com.tuya.smart.activator.ui.body.ui.contract.presenter.ResetDevicePresenter
import com.tuya.smart.utils.ToastUtil
import unnamed.BaseActivity2

/**
 * The reset guide before a device that is not paired over Wi-Fi alone (a gateway sub-device, a wired
 * gateway, a cellular or Bluetooth device): reset it, confirm, then ResetDevicePresenter picks the
 * next page for the mode.
 */
class DeviceResetActivity : BaseActivity2(), ResetDeviceContract.View {

    /**
     * Created in onCreate and released in onDestroy; as a lateinit field it can only be used
     * between those two calls.
     */
    private lateinit var presenter: ResetDevicePresenter

    override fun getPageName(): String = "DeviceResetActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_device_reset)
        setTitle(getString(R.string.pairing_reset_title))
        setDisplayHomeAsUpEnabled()
        ActivatorUiBodyServiceImpl.addPage(this)
        findViewById<TextView>(R.id.pairing_reset_tip).setText(R.string.pairing_reset_tip)
        presenter = ResetDevicePresenter(this, this)
        val done = findViewById<CheckBox>(R.id.pairing_reset_done)
        // Read once here and captured by the click listener. A launch without the extra gives -1,
        // which is passed to the presenter unchanged.
        val mode = intent.getIntExtra(DeviceActivatorActivity.EXTRA_MODE, -1)
        findViewById<android.view.View>(R.id.pairing_reset_next).setOnClickListener {
            // Next only shows a toast until the checkbox is ticked, so the presenter runs only
            // after the user confirms the reset.
            if (!done.isChecked) {
                ToastUtil.shortToast(this, getString(R.string.pairing_reset_not_confirmed))
            } else {
                // This page always passes false as the second argument.
                presenter.onNextClick(mode, false)
            }
        }
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears the page down.
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun actionStart(context: Context, configMode: Int) {
            val intent = Intent(context, DeviceResetActivity::class.java)
            intent.putExtra(DeviceActivatorActivity.EXTRA_MODE, configMode)
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity, such as an application context.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
