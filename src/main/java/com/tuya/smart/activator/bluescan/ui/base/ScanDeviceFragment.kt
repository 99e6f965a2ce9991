/*
 * Gives subclasses the shared scan page: the list, the buttons, the not-found hint and timeout
 * handling. Subclasses supply the adapter and the actions for back, next, add all and not found.
 * onViewCreated wires the adapter and the clicks, then creates the presenter and runs its
 * permission check. Results from the not-found page, the GPS settings and the bluetooth request
 * run that check again. The first device found cancels the timeouts through hasDeviceAnim.
 * onDestroyView stops the ripple, the adapter's tick and the presenter.
 */
package com.tuya.smart.activator.bluescan.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.bluescan.ui.R
import com.tuya.smart.activator.bluescan.ui.adapter.BlueScanDeviceAdapter
import com.tuya.smart.activator.bluescan.ui.presenter.ScanDevicePresenter
import com.tuya.smart.activator.bluescan.ui.util.AnimatorUtils
import com.tuya.smart.activator.bluescan.ui.viewcallback.IScanDeviceView
import com.tuya.smart.activator.ui.kit.analysis.ConfigBusinessLogUpdate
import com.tuya.smart.activator.ui.kit.viewutil.RippleView
import com.tuya.smart.activator.ui.kit.viewutil.TimeoutPopupWindow

/**
 * The nearby-device scan page as a fragment (ScanDeviceActivity's twin): the found list, "add all", "next",
 * the 5 s "not found?" hint and the timeout popup. ScanDevicePresenter checks bluetooth, location permission
 * and GPS, then startScan() runs.
 */
abstract class ScanDeviceFragment : Fragment(), View.OnClickListener, IScanDeviceView,
    BlueScanDeviceAdapter.ChildClickListener, TimeoutPopupWindow.OnClickTimeoutListener,
    BlueScanDeviceAdapter.ItemDeviceTimeOutListener, TimeoutPopupWindow.OnClickAddManaulListener {

    /**
     * Supplied by the subclass. It must be ready before onViewCreated, which reads it at once.
     */
    abstract val mAdapter: BlueScanDeviceAdapter
    /**
     * Assigned in onViewCreated. onActivityResult and onDestroyView use it, so they must not run
     * before the view is created.
     */
    protected lateinit var mScanPresenter: ScanDevicePresenter

    abstract fun goNextStep()

    abstract fun clickBack()

    abstract fun clickAddAllDevice()

    abstract fun clickCannotSearchDevice()

    /**
     * Its return value is stored as the tag under network_config_track_business on the clicked
     * back or next view, before that action runs.
     */
    abstract fun getFillingPointData(): Any

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.activity_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_device_list)
        list.layoutManager = LinearLayoutManager(context)
        mAdapter.setOnChildClickListener(this)
        mAdapter.setItemDeviceTimeOutListener(this)
        list.adapter = mAdapter
        for (id in intArrayOf(R.id.tv_add_all_device, R.id.iv_back, R.id.btn_next, R.id.tv_no_device_find)) {
            view.findViewById<View>(id).setOnClickListener(this)
        }
        mScanPresenter = ScanDevicePresenter(this, requireActivity())
        mScanPresenter.checkPermission()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_add_all_device -> clickAddAllDevice()
            R.id.iv_back -> {
                v.setTag(R.id.network_config_track_business, getFillingPointData())
                clickBack()
            }
            R.id.btn_next -> {
                v.setTag(R.id.network_config_track_business, getFillingPointData())
                goNextStep()
            }
            R.id.tv_no_device_find -> clickCannotSearchDevice()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The same chain as ScanDeviceActivity: back from the not-found page, the GPS settings or the
        // bluetooth switch, the permission checks run again.
        when (requestCode) {
            ScanDeviceActivity.REQUEST_CODE_START_NO_DEVICE_5S -> mScanPresenter.checkPermission()
            // Back from the GPS settings, a cancelled result reruns the check and any other result
            // leaves the page. For the bluetooth request it is the reverse: only RESULT_OK reruns
            // the check.
            ScanDeviceActivity.GPS_REQUEST_CODE ->
                if (resultCode == Activity.RESULT_CANCELED) mScanPresenter.checkPermission() else activity?.onBackPressed()
            ScanDevicePresenter.REQUEST_OPEN_BLE ->
                if (resultCode == Activity.RESULT_OK) mScanPresenter.checkPermission() else activity?.onBackPressed()
        }
    }

    override fun onDestroyView() {
        view?.findViewById<RippleView>(R.id.rippleView)?.stopRippleAnimation()
        // Stops the adapter's handler from calling notifyItemChanged after the list view is gone.
        mAdapter.stopUiRefresh()
        mScanPresenter.destory()
        super.onDestroyView()
    }

    override fun startScan() {
        // Timeouts are armed only while no device is listed.
        if (mAdapter.dataList.isEmpty()) {
            mScanPresenter.startFindDeviceTimeout5s()
            mScanPresenter.startFindDeviceTimeout()
        }
    }

    override fun showNoDeviceFind5s() {
        AnimatorUtils.viewVisible(context, requireView().findViewById(R.id.cd_no_device_find))
    }

    override fun showNoDeviceFind() {
        val activity = activity
        // The popup needs a live activity as its host, so it is skipped while the activity is
        // finishing. The log event is still sent either way.
        if (activity != null && !activity.isFinishing) {
            AnimatorUtils.viewGone(activity, requireView().findViewById(R.id.cd_no_device_find))
            TimeoutPopupWindow.show(activity, getString(R.string.ty_activator_scan_device_timeout_content), this, this)
        }
        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("ble_search_timeout")
    }

    fun refreshCurrentDevicesNum(total: Int, added: Int) {
        // total and added fill the title format in that order.
        requireView().findViewById<TextView>(R.id.tvSearchResultTitle).text =
            String.format(getString(R.string.ty_activator_add_device_title), total, added)
    }

    fun showOrHideAllActivate(visible: Boolean) {
        // INVISIBLE rather than GONE, so the link keeps its space and the layout does not shift.
        requireView().findViewById<View>(R.id.tv_add_all_device).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun stopFindDeviceTimeout() {
        mScanPresenter.stopFindDeviceTimeout()
    }

    /** The first device found: the searching hint gives way to the list, and the timeouts stop. */
    fun hasDeviceAnim() {
        // Runs only while the list is empty, so callers must call it before adding the first
        // device. After that it does nothing.
        if (mAdapter.dataList.isEmpty()) {
            val root = requireView()
            AnimatorUtils.animStatusChanged(context, root.findViewById(R.id.tv_search_hint), root.findViewById(R.id.ll_found_device))
            stopFindDeviceTimeout()
            AnimatorUtils.viewGone(context, root.findViewById(R.id.cd_no_device_find))
        }
    }

    fun finishActivity() {
        activity?.finish()
    }

    /**
     * Looked up from the current view on each call, so it works only between onViewCreated and
     * onDestroyView.
     */
    protected fun nextButton(): Button = requireView().findViewById(R.id.btn_next)
}
