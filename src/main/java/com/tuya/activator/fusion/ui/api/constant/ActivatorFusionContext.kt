/*
 * Holds the shared mutable state of an activation flow in one singleton, so pages of the flow read
 * and write the same values without passing them along. The fields are plain vars with no
 * synchronization. clearCache resets only part of this state between flows.
 */
package com.tuya.activator.fusion.ui.api.constant

import android.app.Activity

import com.tuya.activator.fusion.sdk.bean.DeviceResetInfoBean
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean

/**
 * 配网流程上下文
 */
object ActivatorFusionContext {
    /**
     * 首个Activity
     */
    var firstActivity: Activity? = null
    //wifi启动重试
    var isWifiRetry = false
    /**
     * sofap 的ssid
     */
    var softapName: String? = null
    /**
     * EZ 配网失败次数
     */
    var ezConfigFailureCount: Int = 0
    /**
     * 上一个流程的GatewayId
     */
    var currentGatewayId: String? = null

    /**
     * 当前的wifi ssid
     */
    var currentSsid: String? = null
    /**
     * 当前的 wifi pass
     */
    var currentPass: String? = null
    /***
     * resetBtnDesc
     */
    var resetBtnDesc:String? = null
    //支持蓝牙设备情况下的目标品类 一开始是入口页面 之后需要手动赋值
    var targetActivatorCategory: CategoryLevelThirdBean? = null
    //是否是从扫描添加过来的snackBar过来的
    var isFromBleWifiScanPop:Boolean = false
    //是否仅仅支持AP或者ez两种配网方式
    var justSupportEzOrApMode:Boolean = false

    /***
     * pv
     */
    var trackMap: Map<String,Any>? = null

    /***
     * 重置列表
     */
    var leadList:List<DeviceResetInfoBean>? = null

    val isSupportBluetooth: Boolean
        get() {
            return false
        }



    /**
     * Each read asks TuyaDeviceActivatorImpl for the current home id rather than returning a
     * stored value.
     */
    var homeId: Long = 0L
        get() = TuyaDeviceActivatorImpl.getInstance().currentHomeId

    /**
     * 清理配网能力等相关缓存
     */
    fun clearCache() {
        /***
         * pv
         */
        trackMap = null
        /**
         * 当前的wifi ssid
         */
        currentSsid = null
        /**
         * 当前的 wifi pass
         */
        currentPass = null
        /***
         * resetBtnDesc
         */
        resetBtnDesc = null

        // Only these five fields are reset. firstActivity, isWifiRetry, softapName,
        // ezConfigFailureCount, currentGatewayId, isFromBleWifiScanPop, justSupportEzOrApMode and
        // leadList keep their values until they are assigned again.
        targetActivatorCategory = null
    }
}
