/*
 * Implements the activator fusion UI service that ActivatorFusionUi obtains from the microservice
 * manager, and sends launch on to ModuleBridge.launch.
 */
package com.tuya.activator.fusion.ui

import android.app.Activity
import android.content.Context

import com.tuya.activator.fusion.sdk.bean.FusionDeviceInfoBean
import com.tuya.activator.fusion.ui.api.ActivatorFusionUiService
import com.tuya.activator.fusion.ui.util.ModuleBridge
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean

/**
 * 三方插件配网 UI 层，具体的业务层服务，具体业务功能在不同的子模块中共同实现
 */
class ActivatorFusionUiServiceImp : ActivatorFusionUiService() {

    override fun skipQRCodeActivatorPage(context: Activity, uuid: String) {
        TODO("Not yet implemented")
    }

    /**
     * Calls made through IActivatorFusionUi pick up its defaults (gwId null, isFromBleWifiScanPop
     * false, appointLinkMode -1), so these parameters may hold those values.
     */
    override fun launch(context: Context, target: CategoryLevelThirdBean, gwId: String?, isFromBleWifiScanPop: Boolean, appointLinkMode: Int, deviceResetInfoBeans: FusionDeviceInfoBean) {
        // Every argument is passed on unchanged and in the same order.
        ModuleBridge.launch(context, target, gwId, isFromBleWifiScanPop, appointLinkMode, deviceResetInfoBeans)
    }

    override fun close() {
        TODO("Not yet implemented")
    }
}
