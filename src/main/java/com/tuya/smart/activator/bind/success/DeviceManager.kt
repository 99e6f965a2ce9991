/*
 * Process-wide holder for the device list and failure list produced by binding, handed between
 * screens through listeners. setDeviceList stores copies and pushes them to the current
 * IDeviceResultListener, and setDeviceResultListener replays the stored lists to a listener
 * registered later. Both lists are written to a Bundle as JSON and parsed back by
 * onRestoreInstance. onDestroy clears the lists and the IResultListener and resets the finish
 * flag.
 */
package com.tuya.smart.activator.bind.success

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.bind.success.api.interfaces.IResultListener
import com.tuya.smart.activator.bind.success.interfaces.IDeviceResultListener
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.sdk.bean.DeviceBean
import kotlin.jvm.JvmStatic

/**
 * Desc: 获取deviceList
 */
object DeviceManager {

    private const val SAVE_INSTANCE_DEVICE_LIST = "DeviceList"
    private const val SAVE_INSTANCE_FAILURE_LIST = "FailureList"

    /**
     * Value that onDestroy puts back into isFinishDeviceList.
     */
    private const val DEFAULT_FINISH_DEVICE_LIST = true

    //回调
    private var deviceResultListener: IDeviceResultListener? = null

    //内部回调
    private var iResultListener: IResultListener? = null

    /**
     * Java code can read this as a static field. isFinishDeviceList, setFinishDeviceList and
     * setCloseDeviceListPage all read or write this same flag.
     */
    @JvmField
    var isFinishDeviceList = DEFAULT_FINISH_DEVICE_LIST    //默认为true
    private var deviceList: List<DeviceBean>? = null
    private var failureList: List<TyDeviceActiveLimitBean>? = null


    /**
     * @param isPanelOpen 是否打开设备面板
     * @param failDevs    失败设备的id集合
     */
    @JvmStatic
    fun notifyResultListener(isPanelOpen: Boolean, failDevs: List<String>) {
        iResultListener?.finishAndBackActivity(isPanelOpen, failDevs)
    }

    @JvmStatic
    fun onDestroy() {
        iResultListener = null
        deviceList = null
        failureList = null
        isFinishDeviceList = DEFAULT_FINISH_DEVICE_LIST
    }

    @JvmStatic
    fun onSaveInstanceState(outState: Bundle) {
        // Each list is written only when it is non-null, so state saved before setDeviceList holds
        // neither key.
        deviceList?.run {
            outState.putString(SAVE_INSTANCE_DEVICE_LIST, JSON.toJSONString(this))
        }
        failureList?.run {
            outState.putString(SAVE_INSTANCE_FAILURE_LIST, JSON.toJSONString(this))
        }
    }

    @JvmStatic
    fun setCloseDeviceListPage(finish: Boolean) {
        isFinishDeviceList = finish
    }

    @JvmStatic
    fun setDeviceList(
        deviceList: List<DeviceBean>,
        failureList: List<TyDeviceActiveLimitBean>
    ) {
        // Copying into new lists keeps later changes to the caller's lists out of the stored ones.
        // The listener receives the same copies that are stored.
        val deviceListCopies = ArrayList<DeviceBean>()
        deviceListCopies.addAll(deviceList)
        this.deviceList = deviceListCopies

        val failListCopies = ArrayList<TyDeviceActiveLimitBean>()
        failListCopies.addAll(failureList)
        this.failureList = failListCopies

        deviceResultListener?.onDeviceList(deviceListCopies, failListCopies)
    }

    @JvmStatic
    fun setDeviceResultListener(deviceResultListener: IDeviceResultListener?) {
        this.deviceResultListener = deviceResultListener
        val deviceListCopies =
            deviceList
        // Replays only when both lists and the listener are present. For example, after
        // setDeviceList stored 2 devices and 1 failure, a listener set later receives that same
        // pair at once.
        if (deviceListCopies != null && failureList != null && deviceResultListener != null) {
            deviceResultListener.onDeviceList(deviceListCopies, failureList!!)
        }
    }

    @JvmStatic
    fun setResultListener(iResultListener: IResultListener?) {
        this.iResultListener = iResultListener
    }

    fun isFinishDeviceList(): Boolean {
        return isFinishDeviceList
    }

    /**
     * 恢复deviceList、failureList
     */
    fun onRestoreInstance(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            val deviceListStr = getString(SAVE_INSTANCE_DEVICE_LIST)
            val failureListStr = getString(SAVE_INSTANCE_FAILURE_LIST)
            // Overwrites both stored lists with whatever the bundle held under the two keys.
            deviceList = JSON.parseArray(deviceListStr, DeviceBean::class.java)
            failureList = JSON.parseArray(failureListStr, TyDeviceActiveLimitBean::class.java)
        }
    }

    fun setFinishDeviceList(isFinishDeviceList: Boolean) {
        this.isFinishDeviceList = isFinishDeviceList
    }

}
