/*
 * Adds a readiness callback that carries the home bean. onDeviceReadyEx calls the abstract
 * two-argument variant first, then the one-argument variant, whose default here does nothing.
 */
package com.tuya.smart.homepage.trigger.api.listener

import android.app.Activity
import com.tuya.iotfusion.api.home.FusionHomeBean

abstract class DevicesListenerEx : DevicesListener() {

    fun onDeviceReadyEx(activity: Activity, homeBean : FusionHomeBean) {
        onDevicesReady(activity, homeBean)

        //兼容历史接口
        onDevicesReady(activity)
    }

    override fun onDevicesReady(activity: Activity) {
    }

    abstract fun onDevicesReady(activity: Activity, homeBean : FusionHomeBean)
}
