package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.R
import com.tuya.smart.activator.core.api.ITyLocalNetworkSearchManager
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import unnamed.BaseActivity2

/** Wired gateways: the gateways found on the phone's network are listed; the chosen one is activated (WN). */
class ScanGatewayActivity : BaseActivity2() {

    private var searchManager: ITyLocalNetworkSearchManager? = null
    private val found = ArrayList<SearchDeviceInfoBean>()

    override fun getPageName(): String = "ScanGatewayActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_step)
        setTitle(getString(R.string.pairing_gateway_title))
        setDisplayHomeAsUpEnabled()
        ActivatorUiBodyServiceImpl.addPage(this)
        val status = findViewById<TextView>(R.id.pairing_step_tip)
        val list = findViewById<LinearLayout>(R.id.pairing_step_list)
        findViewById<android.view.View>(R.id.pairing_step_next).visibility = android.view.View.GONE
        status.setText(R.string.pairing_gateway_searching)
        val manager = TyDeviceActivator.newTyLocalNetworkSearchManager()
        searchManager = manager
        manager.startSearch(object : IDataResponse<SearchDeviceInfoBean> {
            override fun onResponse(data: SearchDeviceInfoBean) {
                if (found.any { it.hgwBean?.gwId == data.hgwBean?.gwId }) return
                found.add(data)
                status.text = getString(R.string.pairing_gateway_found, found.size)
                val row = TextView(this@ScanGatewayActivity)
                row.text = data.name ?: data.hgwBean?.gwId
                row.setPadding(0, 24, 0, 24)
                row.setOnClickListener {
                    manager.stopSearch()
                    ActivatorContext.currentGateway = data.hgwBean
                    DeviceActivatorActivity.actionStart(this@ScanGatewayActivity, mCurrentConfigModeEnum = ConfigModeEnum.WN)
                    finish()
                }
                list.addView(row)
            }
        })
    }

    override fun onDestroy() {
        searchManager?.stopSearch()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun actionStart(context: Activity) {
            context.startActivity(Intent(context, ScanGatewayActivity::class.java))
        }
    }
}
