/*
 * Shows the devices found by a Bluetooth scan and drives their activation, with
 * BlueScanDevicePresenter doing the scanning and activation work. User actions such as add, retry
 * and cancel are passed to the presenter. The presenter's results come back through the
 * IBlueScanDeviceView callbacks, which update item states in the adapter along with the device
 * counts and the next button. The Wi-Fi name and password start empty and are filled only from the
 * result of the Wi-Fi password screen, which then tells the presenter to continue activation.
 * These values and the token are exposed through getters.
 */
package com.tuya.smart.activator.bluescan.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button

import com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData
import com.tuya.smart.activator.bluescan.ui.R
import com.tuya.smart.activator.bluescan.ui.activity.DeviceNotFindOrResetActivity
import com.tuya.smart.activator.bluescan.ui.adapter.BlueScanDeviceAdapter
import com.tuya.smart.activator.bluescan.ui.base.ScanDeviceFragment
import com.tuya.smart.activator.bluescan.ui.presenter.BlueScanDevicePresenter
import com.tuya.smart.activator.bluescan.ui.viewcallback.IBlueScanDeviceView
import com.tuya.smart.activator.ui.body.api.ActivatorUiBody
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.viewutil.RippleView

import unnamed.ActivityLauncher

class BlueScanDeviceFragment : ScanDeviceFragment(), IBlueScanDeviceView {
    /**
     * Built lazily with the fragment context; its data list is the source for every count, status
     * and filling-point method here.
     */
    override val mAdapter: BlueScanDeviceAdapter by lazy { BlueScanDeviceAdapter(context) }
    private val mPresenter by lazy { BlueScanDevicePresenter(context, this) }

    /**
     * An empty name is treated as "no Wi-Fi entered" by startAllDeviceActivate.
     */
    private var wifiName: String = ""
    private var wifiPwd: String = ""
    private var token: String = ""

    override fun clickCannotSearchDevice() {
        // The scan is stopped before the help page opens, and the find-device timeout is stopped
        // after the launch.
        mPresenter.stopBlueScan()
        val intent = Intent(context, DeviceNotFindOrResetActivity::class.java)
        // Forwards the caller's link mode, or -1 when the argument key is missing.
        intent.putExtra("linkmode", arguments?.getInt("linkmode", -1))
        ActivityLauncher.startActivityForResult(activity, intent, 5, 3, false)
        stopFindDeviceTimeout()
    }

    override fun bluetoothClose() {
    }

    override fun getAllData(): MutableList<TyDiscoverDeviceData> {
        return mAdapter.getDataList()
    }

    override fun getFillingPointData(): Any {
        // One map is reused across the loop, so each device overwrites the same keys and the
        // result describes only the last device; an empty list gives an empty map.
        val map = HashMap<String, Any?>()
        mAdapter.getDataList().let { list ->
            for (data in list) {
                map.put(
                    "devId",
                    if (TextUtils.isEmpty(data.uuid)) data.mac else data.uuid
                )
                // Maps state to a code: for example, complete gives 1 and retry gives 5. Any other
                // state leaves deviceStatus as the previous device set it, or absent.
                when (data.deviceState) {
                    TyDeviceStateEnum.DEVICE_COMPLETE_STATE -> {
                        map.put("deviceStatus", 1)
                    }
                    TyDeviceStateEnum.DEVICE_FAIL_STATE -> {
                        map.put("deviceStatus", 2)
                    }
                    TyDeviceStateEnum.DEVICE_PROCESS_STATE -> {
                        map.put("deviceStatus", 3)
                    }
                    TyDeviceStateEnum.DEVICE_ADD_STATE -> {
                        map.put("deviceStatus", 4)
                    }
                    TyDeviceStateEnum.DEVICE_RETRY_STATE -> {
                        map.put("deviceStatus", 5)
                    }
                    else -> {
                    }
                }
                map.put("linkMode", 7)
            }
        }

        return map
    }

    override fun getToken(): String {
        return token;
    }

    override fun getWifiName(): String {
        return wifiName
    }

    override fun getWifiPwd(): String {
        return wifiPwd
    }

    override fun goNextStep() {
        mPresenter.finishActivityLogicNextStep()
    }

    override fun isFindDevice(deviceData: TyDiscoverDeviceData) {
        // Each discovery plays the animation, appends the device and refreshes the found and
        // succeeded counts.
        hasDeviceAnim()
        mAdapter.addData(deviceData)
        refreshCurrentDevicesNum(
            mAdapter.dataList.size,
            mAdapter.getCurrentSuccessedDeviceNum()
        )
        // "Activate all" appears only with at least two devices: one device gives false, two give
        // true.
        showOrHideAllActivate(mAdapter.dataList.size > 1)
    }

    override fun onAddDeviceClick(data: TyDiscoverDeviceData?) {
        mPresenter.startActivate(data)
    }

    override fun onCancelClick(data: TyDiscoverDeviceData?) {
        mPresenter.cancelCurrentDeviceActivate(data)
    }

    override fun onClickAddManual() {
        val targetActivatorCategory = ActivatorContext.getTargetActivatorCategory()
        // The comparison with false passes only for a non-null category with a non-empty list; a
        // null category yields null and is skipped.
        if (targetActivatorCategory?.linkModeTypes?.isNullOrEmpty() == false) {
            // With exactly one link mode nothing happens.
            if ((targetActivatorCategory?.linkModeTypes?.size
                    ?: 0) > 1
            ) { // several link modes: open the activator page for this category
                targetActivatorCategory?.run {
                    context?.run {
                        ActivatorUiBody.launch(this, targetActivatorCategory, null, false)
                    }
                }
                // Closes this page only after handing off to the category's activator page.
                finishActivity()
            }
        }

    }

    override fun onClickTryAgain() {
        // Reuses startScan, so nothing happens when a device list was passed in the arguments.
        startScan()
    }

    override fun onRetryClick(data: TyDiscoverDeviceData?) {
        mPresenter.startActivate(data)
    }

    override fun onTimeOutItem() {
        mPresenter.goNextDeviceActivate()
    }

    override fun processDeviceStatus(dataList: MutableList<TyDiscoverDeviceData>) {
        mAdapter.processItemStatus(dataList)
    }

    override fun resetWifiNamePwdAndToken() {
        wifiName = ""
        wifiPwd = ""
        token = ""
    }

    override fun showNextBtn() {
        // view!! throws if this is called after the view is destroyed.
        view!!.findViewById<Button>(R.id.btn_next).visibility = View.VISIBLE
    }

    override fun startAllDeviceActivate() {
        // Tells the adapter whether a Wi-Fi name has been entered.
        mAdapter.startAllStatus(!TextUtils.isEmpty(wifiName))
    }

    override fun startDeviceActivate(dataList: MutableList<TyDiscoverDeviceData>) {
        mAdapter.startItemStatus(dataList)
    }

    override fun startScan() {
        // Scanning and the ripple run only when no flagDeviceList was supplied. requireArguments
        // cannot throw here because null was ruled out first.
        if (null == arguments || null == requireArguments().getSerializable("flagDeviceList")) {
            super.startScan()
            view!!.findViewById<RippleView>(R.id.rippleView).startRippleAnimation()
            mPresenter.startBlueScan()
        }
    }

    override fun activateCanRetry(position: Int, retryMsg: String?) {
        mAdapter.retryItemStatus(position, retryMsg)
    }

    override fun activateCancel(position: Int) {
        mAdapter.cancelItemStatus(position)
    }

    override fun activateFailure(position: Int, errorMsg: String?) {
        mAdapter.failureItemStatus(position, errorMsg)
    }

    override fun activateSuccess(position: Int) {
        mAdapter.successItemStatus(position)
        // Any single success reveals the next button and updates the success count.
        view!!.findViewById<Button>(R.id.btn_next).visibility = View.VISIBLE
        refreshCurrentDevicesNum(
            mAdapter.dataList.size,
            mAdapter.getCurrentSuccessedDeviceNum()
        )
    }

    override fun clickAddAllDevice() {
        // The presenter's Wi-Fi input is reset before bulk activation starts.
        mPresenter.resetInputWifi()
        mPresenter.startAllDeviceActivate()
    }


    override fun clickBack() {
        mPresenter.finishActivityLogic()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Wi-Fi password result is handled, so other request codes, such as the help
        // page's, are ignored here.
        if (requestCode == BlueScanDevicePresenter.REQUESTCODE_WIFI_PWD) {
            data?.let {
                // The !! throws if an extra is missing. With null data the old values stay, yet
                // activation still continues.
                wifiName = it.getStringExtra("ssid")!!
                wifiPwd = it.getStringExtra("psw")!!
            }
            mPresenter.startActivateContinue()
        }
    }
}
