package com.tuya.smart.deviceconfig.sub.search

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.R
import com.tuya.smart.activator.auto.ui.sub.search.Contract
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import unnamed.BaseActivity2

/**
 * Searches the sub-devices near a gateway (route "device_gw_sub_config", extra "gwId") through
 * SubDeviceConfigSearchPresenter and lists each one that joins; Done opens the success page.
 */
class SubDeviceConfigSearchActivity : BaseActivity2(), Contract.View {

    private lateinit var presenter: SubDeviceConfigSearchPresenter
    private lateinit var statusView: TextView
    private lateinit var devicesView: LinearLayout
    private lateinit var retryView: Button
    private lateinit var doneView: Button
    private var gwId: String = ""

    override fun getPageName(): String = "SubDeviceConfigSearchActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_sub_search)
        setTitle(getString(R.string.pairing_sub_search_title))
        setDisplayHomeAsUpEnabled()
        ActivatorUiBodyServiceImpl.addPage(this)
        statusView = findViewById(R.id.pairing_sub_status)
        devicesView = findViewById(R.id.pairing_sub_devices)
        retryView = findViewById(R.id.pairing_sub_retry)
        doneView = findViewById(R.id.pairing_sub_done)
        gwId = intent.getStringExtra(EXTRA_GW_ID) ?: ""
        presenter = SubDeviceConfigSearchPresenter(this, this)
        retryView.setOnClickListener { startScanAgain() }
        doneView.setOnClickListener {
            presenter.stopScanGWSubDevice()
            ModuleBridge.skipActivatorSuccessPage(this)
        }
        BindDeviceManager.getInstance().onDestroy()
        startScanAgain()
    }

    override fun showScanResult(data: DeviceScanConfigBean, rect: Rect?, count: Int) {
        val row = TextView(this)
        row.text = data.deviceConfigName
        row.setPadding(16, 16, 16, 16)
        devicesView.addView(row)
        statusView.text = getString(R.string.pairing_sub_found, devicesView.childCount)
        doneView.isEnabled = true
        retryView.visibility = View.GONE
    }

    override fun startScanAgain() {
        statusView.setText(R.string.pairing_sub_searching)
        retryView.visibility = View.GONE
        presenter.stopScanGWSubDevice()
        presenter.startScanGWSubDevice(gwId)
    }

    override fun showScanFailureMsg(msg: String) {
        statusView.text = msg
    }

    override fun showScanError() {
        statusView.setText(R.string.pairing_sub_none)
        retryView.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_GW_ID = "gwId"
    }
}
