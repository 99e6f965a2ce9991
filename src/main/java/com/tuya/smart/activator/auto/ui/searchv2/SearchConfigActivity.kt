/*
 * Draws the auto-scan search page from a layout resource and leaves all decisions to
 * SearchConfigPresenter. onCreate finds the views, builds the presenter and connects the gateway
 * row, Wi-Fi tip, Next and Again to it. It then asks for location permission if it is missing and
 * starts the search. Lifecycle events, activity results and permission answers go to the
 * presenter. The presenter calls back through the Contract.View methods to update the state line,
 * gateway row, Wi-Fi tip and device bubbles, or to show dialogs and toasts.
 */
package com.tuya.smart.activator.auto.ui.searchv2

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.R
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.utils.ToastUtil
import unnamed.BaseActivity2

/**
 * The add-device page's auto scan (SearchConfigPresenter drives it): what the phone needs (bluetooth,
 * location, Wi-Fi), each device found nearby as a bubble, the gateway that sub-devices join, and "Next",
 * which adds what was found (one device through its own pairing, several on the found-devices page).
 */
class SearchConfigActivity : BaseActivity2(), Contract.View {

    private lateinit var mPresenter: SearchConfigPresenter
    private lateinit var stateView: TextView
    private lateinit var gatewayView: TextView
    private lateinit var wifiTipView: TextView
    private lateinit var bubbles: FrameLayout

    override fun getPageName(): String = "SearchConfigActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.searchv2_activity_search)
        setTitle(getString(R.string.searchv2_auto_scan))
        setDisplayHomeAsUpEnabled()
        stateView = findViewById(R.id.searchv2_state)
        gatewayView = findViewById(R.id.searchv2_gateway)
        wifiTipView = findViewById(R.id.searchv2_wifi_tip)
        bubbles = findViewById(R.id.searchv2_devices)
        // Built after every view is found, because its callbacks write into those views and the
        // listeners below use it.
        mPresenter = SearchConfigPresenter(this, this)
        gatewayView.setOnClickListener { mPresenter.chooseGateway() }
        wifiTipView.setOnClickListener { mPresenter.openWifiChoosePage() }
        findViewById<Button>(R.id.searchv2_next).setOnClickListener { mPresenter.finishSearch() }
        findViewById<Button>(R.id.searchv2_again).setOnClickListener { mPresenter.startSearch() }
        mPresenter.resetSmartButtonsAndSearchButton()
        // Location is requested before the first search starts; the answer returns through
        // onRequestPermissionsResult and is passed to the presenter.
        if (!mPresenter.isLocationAvailable()) {
            mPresenter.requestLocationPermission()
        }
        mPresenter.startSearch()
    }

    override fun onResume() {
        super.onResume()
        // Visibility is set after super.onResume and cleared before super.onPause, so the
        // presenter sees the page as visible only between those two calls.
        mPresenter.setCurrentFragmentVisible(true)
    }

    override fun onPause() {
        mPresenter.setCurrentFragmentVisible(false)
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // The search is stopped before the presenter is torn down, and both happen before
        // super.onDestroy.
        mPresenter.stopSearch()
        mPresenter.onDestroy()
        super.onDestroy()
    }

    override fun hideChooseGateway() {
        gatewayView.visibility = View.GONE
    }

    override fun showSelectedGateway(name: String) {
        gatewayView.visibility = View.VISIBLE
        gatewayView.text = getString(R.string.searchv2_gateway, name)
    }

    override fun showGwSubOverLimit(desc: String) {
        ToastUtil.shortToast(this, desc)
    }

    override fun showChooseGateWayDialog() {
        // The prompt is written only into a visible, empty gateway row, so a gateway name set by
        // showSelectedGateway is never overwritten and a hidden row is left alone.
        if (gatewayView.visibility == View.VISIBLE && gatewayView.text.isEmpty()) {
            gatewayView.setText(R.string.searchv2_choose_gateway)
        }
    }

    override fun showScanTimeoutDialog() {
        // Offers a new search or the search-failure help page.
        AlertDialog.Builder(this)
            .setMessage(R.string.searchv2_nothing_found)
            .setPositiveButton(R.string.searchv2_search_again) { _, _ -> mPresenter.startSearch() }
            .setNegativeButton(R.string.searchv2_help) { _, _ -> mPresenter.openWebPage(SearchConfigModel.SEARCH_FAIL_URL) }
            .show()
    }

    override fun showConfigWifiTip() {
        wifiTipView.visibility = View.VISIBLE
    }

    /**
     * Types 2, 4 and 6 open the MESH_FOUR help key and all others the NETWORK one, so type 4 gives
     * MESH_FOUR and type 1 gives NETWORK.
     */
    override fun showConfigFailDialog(type: Int) {
        AlertDialog.Builder(this)
            .setMessage(R.string.searchv2_add_failed)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(R.string.searchv2_help) { _, _ ->
                mPresenter.openHelpWebPage(if (type == 2 || type == 4 || type == 6) SearchConfigPresenter.MESH_FOUR else SearchConfigPresenter.NETWORK)
            }
            .show()
    }

    override fun updateWifiConfig(configured: Boolean) {
        wifiTipView.visibility = if (configured) View.GONE else View.VISIBLE
    }

    /**
     * Finds the bubble by the config-id tag set in notifyFindNewDevice; if no bubble has that tag,
     * or it is not a TextView, nothing changes.
     */
    override fun updateDeviceName(configId: String, name: String) {
        (bubbles.findViewWithTag<View>(configId) as? TextView)?.text = name
    }

    override fun notifyFindNewDevice(rect: Rect, bean: DeviceScanConfigBean) {
        val bubble = TextView(this)
        bubble.tag = bean.deviceConfigId
        bubble.text = bean.deviceConfigName
        // Rect values are pixels inside the bubble area: (0, 40, 120, 100) gives a 120 x 60 bubble
        // at 0 px across and 40 px down.
        val params = FrameLayout.LayoutParams(rect.width(), rect.height())
        params.leftMargin = rect.left
        params.topMargin = rect.top
        bubbles.addView(bubble, params)
    }

    override fun showPermissionState(bluetooth: Boolean, location: Boolean, wifi: Boolean) {
        // Collects the names of what is off. With bluetooth and Wi-Fi off, their two names are
        // joined by ", " into the missing text; with all three on, the searching text is shown.
        val missing = ArrayList<String>()
        if (!bluetooth) missing.add(getString(R.string.searchv2_bluetooth))
        if (!location) missing.add(getString(R.string.searchv2_location))
        if (!wifi) missing.add(getString(R.string.searchv2_wifi))
        stateView.text = if (missing.isEmpty()) getString(R.string.searchv2_searching)
        else getString(R.string.searchv2_missing, missing.joinToString(", "))
    }

    override fun showMessage(msg: String) {
        ToastUtil.shortToast(this, msg)
    }

    override fun finishPage() {
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchConfigActivity::class.java))
        }

    }
}
