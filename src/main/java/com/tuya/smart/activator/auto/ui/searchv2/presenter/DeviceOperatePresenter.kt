package com.tuya.smart.activator.auto.ui.searchv2.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.activator.auto.ui.searchv2.Contract
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigModel
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * The devices the search activated: a Wi-Fi device found by EZ / free-password pairing is activated but not
 * yet bound, so adding it binds it to the home; leaving the page without adding resets the activated
 * devices and removes the sub-devices that joined the gateway.
 */
class DeviceOperatePresenter(mContext: Context, mView: Contract.View, mHost: Contract.HostPresenter) :
    Contract.SubPresenter(mContext, mView, mHost) {

    /** Cleared once the user goes on with what was found. */
    private var resetOnLeave = true

    fun bindNewDevice(configBean: DeviceScanConfigBean?) {
        val devId = configBean?.deviceBean?.devId ?: return
        mHost.mModel.bindNewConfigDevice(devId)
    }

    fun resetDeviceToggle() {
        resetOnLeave = false
    }

    /** Resets the Wi-Fi devices the search activated (their tokens and ids). */
    fun resetDevice() {
        val tokens = mutableListOf<String?>()
        val devIds = mutableListOf<String?>()
        mHost.mDevMap.values.filter { it.deviceType == 1 && it.deviceBean != null }.forEach {
            tokens.add(it.token)
            devIds.add(it.deviceBean.devId)
        }
        if (devIds.isNotEmpty()) {
            mHost.mModel.resetDevices(tokens, devIds)
        }
    }

    fun removeSubDevices() {
        mHost.mBindSubDevices.forEach { mHost.mModel.removeSubDevice(it) }
        mHost.mBindSubDevices.clear()
    }

    override fun handleMessage(msg: Message): Boolean {
        val result = msg.obj as? Result ?: return true
        when (msg.what) {
            SearchConfigModel.BIND_NEW_DEVICE_SUCCESS -> {
                mHost.mConfigSuccessDevices.clear()
                (result.obj as? DeviceBean)?.let { mHost.mConfigSuccessDevices.add(it) }
                mHost.mConfigErrorDevices.clear()
                mHost.openCompletePage(1)
            }
            SearchConfigModel.BIND_NEW_DEVICE_FAIL -> mView.showMessage(result.error ?: "")
        }
        return true
    }

    override fun onDestroy() {
        if (resetOnLeave) {
            resetDevice()
            removeSubDevices()
        }
    }
}
