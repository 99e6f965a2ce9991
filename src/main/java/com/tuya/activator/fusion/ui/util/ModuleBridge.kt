/*
 * Starts the fusion activation flow for a chosen category. It picks a link mode, writes the
 * category and reset guide data into the shared ActivatorFusionContext, and opens the fusion
 * device list only when the flow is limited to EZ and AP modes.
 */
package com.tuya.activator.fusion.ui.util

import android.content.Context
import android.text.TextUtils

import com.tuya.activator.fusion.sdk.bean.FusionDeviceInfoBean
import com.tuya.activator.fusion.ui.api.constant.ActivatorFusionContext
import com.tuya.activator.fusion.ui.ui.activity.FusionDeviceListActivity
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum

object ModuleBridge {

    fun launch(
        context: Context,
        target: CategoryLevelThirdBean,
        gwId: String? = null,
        isFromBleWifiScanPop: Boolean = false,
        appointLinkMode: Int = -1,
        deviceResetInfoBeans: FusionDeviceInfoBean
    ) {
        // A category with a non-empty sale value returns here and leaves the shared context
        // untouched.
        if (!TextUtils.isEmpty(target.sale)) {
            return
        }
        val linkModes = target.linkModeTypes
        var mode = appointLinkMode
        // A negative or unknown appointed mode falls back to the first listed link mode. If no
        // modes are listed, the mode stays as given.
        if (appointLinkMode < 0 || ConfigModeEnum.getFromType(appointLinkMode) == null) {
            if (!linkModes.isNullOrEmpty()) {
                mode = linkModes[0]
            }
        }
        ActivatorFusionContext.softapName = deviceResetInfoBeans.soft_apname
        ActivatorFusionContext.leadList = deviceResetInfoBeans.resetInfoBean
        ActivatorFusionContext.targetActivatorCategory = target
        ActivatorFusionContext.isFromBleWifiScanPop = isFromBleWifiScanPop
        // Starts as true and is cleared by the checks below; an empty mode list keeps it true.
        ActivatorFusionContext.justSupportEzOrApMode = true
        if (!linkModes.isNullOrEmpty()) {
            if (linkModes.size == 1) {
                if (mode != ConfigModeEnum.EZ.type && mode != ConfigModeEnum.AP.type) {
                    ActivatorFusionContext.justSupportEzOrApMode = false
                }
            } else if (linkModes.size == 2) {
                for (linkModeType in linkModes) {
                    if (linkModeType == ConfigModeEnum.EZ.type || linkModeType == ConfigModeEnum.AP.type) {
                        continue
                    }
                    ActivatorFusionContext.justSupportEzOrApMode = false
                    break
                }
            } else {
                ActivatorFusionContext.justSupportEzOrApMode = false
            }
            // Even a list that holds only EZ and AP fails when the chosen mode is neither.
            // Example: the list [EZ, AP] with appointLinkMode -1 picks EZ, the flag stays true,
            // and the device list opens.
            if (mode != ConfigModeEnum.EZ.type && mode != ConfigModeEnum.AP.type) {
                ActivatorFusionContext.justSupportEzOrApMode = false
            }
        }
        //  EZ / AP 直接跳转 Fusion 扫描
        if (ActivatorFusionContext.justSupportEzOrApMode) {
            FusionDeviceListActivity.actionStart(context, true)
        }
    }
}
