/*
 * Searches the local network for wired gateways as soon as the page opens, and lists each one the
 * adapter accepts as it is reported. The search manager is kept in a field, so the search stops
 * either when the user picks a gateway or when the page is destroyed. The status line counts only
 * the gateways the adapter accepted.
 */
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
import com.tuya.smart.activator.ui.body.ui.adapter.GatewayListAdapter
import com.tuya.smart.activator.ui.body.ui.adapter.GatewayListPresenter
import com.tuya.smart.activator.ui.body.ui.contract.view.IGatewayConfigView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import unnamed.BaseActivity2

/** Wired gateways: the gateways found on the phone's network are listed (GatewayListAdapter); the chosen one is activated (WN). */
class ScanGatewayActivity : BaseActivity2() {

    /**
     * Null until onCreate creates the manager; kept so that onDestroy can stop a search that is
     * still running.
     */
    private var searchManager: ITyLocalNetworkSearchManager? = null
    /**
     * Only gateways the adapter accepted are added here, so its size is the count shown in the
     * status line.
     */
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
        // The step layout's Next button is hidden because a gateway is chosen from its own row.
        findViewById<android.view.View>(R.id.pairing_step_next).visibility = android.view.View.GONE
        status.setText(R.string.pairing_gateway_searching)
        // the gateways found are listed by GatewayListAdapter; "add" has GatewayListPresenter fetch the
        // home's token and start the activation (WN) with the chosen gateway
        val presenter = GatewayListPresenter(this, object : IGatewayConfigView {})
        val adapter = GatewayListAdapter(this)
        // The list is built in code and appended to the layout's LinearLayout container.
        val recycler = RecyclerView(this)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        list.addView(recycler)
        val manager = TyDeviceActivator.newTyLocalNetworkSearchManager()
        searchManager = manager
        // Choosing a gateway stops the search first, so the search no longer runs during the
        // activation.
        adapter.setOnActivateListener { gateway ->
            manager.stopSearch()
            presenter.config(gateway.hgwBean)
        }
        manager.startSearch(object : IDataResponse<SearchDeviceInfoBean> {
            override fun onResponse(data: SearchDeviceInfoBean) {
                // A report the adapter rejects, where addGateway returns false, is neither stored
                // nor counted.
                if (!adapter.addGateway(data)) return
                found.add(data)
                // The count is the size of found: after two accepted gateways, the status shows
                // the found text formatted with 2.
                status.text = getString(R.string.pairing_gateway_found, found.size)
            }
        })
    }

    override fun onDestroy() {
        // Null when onCreate never created the manager; otherwise it stops the search if the page
        // closes before a gateway was picked.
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
