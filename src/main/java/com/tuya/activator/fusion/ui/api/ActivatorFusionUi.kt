/*
 * Gives app code one object whose launch, close and skipQRCodeActivatorPage calls go to the
 * ActivatorFusionUiService registered with MicroServiceManager under that class's name. The
 * service is looked up on first use and then reused, so every call reaches the same instance.
 */
package com.tuya.activator.fusion.ui.api

import android.app.Activity
import android.content.Context

import com.tuya.activator.fusion.sdk.bean.FusionDeviceInfoBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.api.service.MicroServiceManager

/**
 * APP层需要使用此入口来调用
 */
object ActivatorFusionUi : IActivatorFusionUi {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still do a single
     * lookup.
     */
    private val mActivatorUiBodyService: ActivatorFusionUiService by lazy {
            MicroServiceManager.getInstance()
                    .findServiceByInterface<ActivatorFusionUiService>(ActivatorFusionUiService::class.java.name)
    }

    override fun close() {
        mActivatorUiBodyService.close()
    }

    /**
     * Arguments that app code leaves out take the defaults declared in IActivatorFusionUi.
     */
    override fun launch(context: Context, target: CategoryLevelThirdBean, gwId: String?, isFromBleWifiScanPop: Boolean, appointLinkMode: Int, deviceInfoBeans: FusionDeviceInfoBean) {
        mActivatorUiBodyService.launch(context, target, gwId, isFromBleWifiScanPop, appointLinkMode, deviceInfoBeans)
    }

    override fun skipQRCodeActivatorPage(context: Activity, uuid: String) {
        mActivatorUiBodyService.skipQRCodeActivatorPage(context, uuid)
    }


}
