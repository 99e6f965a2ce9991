/*
 * Connects this UI module to other activator modules: closing it, handing bind results to the
 * success page, opening the Bluetooth scan page, and starting configuration for a category. launch
 * settles on one link mode and writes the target and flags into the shared ActivatorContext. It
 * then opens the reset, mobile scan or Wi-Fi choice screen. skipActivatorSuccessPage passes the
 * bound and failed device lists to the success manager. It registers a listener that may open a
 * device panel and then tears the flow down.
 */
package com.tuya.smart.activator.ui.body.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.tuya.smart.activator.bind.success.api.TyBindSuccessManager
import com.tuya.smart.activator.bind.success.api.interfaces.IResultListener
import com.tuya.smart.activator.bluescan.ui.api.TuyaBlueScanManager
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.api.ActivatorUiBody
import com.tuya.smart.activator.ui.body.ui.activity.DeviceMobileScanConfigActivity
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.sdk.bean.DeviceBean

object ModuleBridge {

    fun closeModule() = ActivatorUiBody.close()

    /**
     * 设置配网成功信息，
     * 用于跳转到成功页
     */
    fun sendSuccessData(devList: List<DeviceBean>?, failureList: List<TyDeviceActiveLimitBean>?) {
        // If either list is null, nothing is handed to the success manager.
        if (null == devList || null == failureList) return
        TyBindSuccessManager.setDeviceList(devList, failureList)
    }

    fun skipActivatorSuccessPage(context: Activity) {

        sendSuccessData(BindDeviceManager.getInstance().getDevList(), BindDeviceManager.getInstance().getFailureList())
        // Runs when the success page finishes. It opens a panel only if exactly one device was
        // bound and its id is not in fairDevs. In every case it then clears BindDeviceManager and
        // closes the module.
        TyBindSuccessManager.registerResultListener(object : IResultListener {
            override fun finishAndBackActivity(isPanelOpen: Boolean, fairDevs: List<String>) {
                if (isPanelOpen) {
                    val devlist: MutableList<DeviceBean>? = BindDeviceManager.getInstance().getDevList()
                    if (devlist != null && devlist.size == 1) {
                        val dev = devlist.firstOrNull()
                        if (null != dev && !fairDevs.contains(dev.devId))
                            TuyaDeviceActivatorImpl.getInstance().openDevicePanel(devlist[0]?.devId)
                    }
                }
                //完成配网动作
                BindDeviceManager.getInstance().onDestroy()
                closeModule()
            }

        })
        TyBindSuccessManager.actionStartPage(context, 4, false)
    }

    fun skipBlueScanPage(context: Context, bundle: Bundle?) {
        TuyaBlueScanManager.startBlueScanPage(context, bundle)
    }

    fun launch(
        context: Context, target: CategoryLevelThirdBean,
        gwId: String? = null, isFromBleWifiScanPop: Boolean = false, appointLinkMode: Int = -1
    ) {
        val sale: String? = target.getSale()
        // A non-empty sale returns before any ActivatorContext field is written.
        if (!TextUtils.isEmpty(sale)) {
            //有 sale 信息时不进入配网流程
            return
        }

        val linkModeTypes: MutableList<Int>? = target.getLinkModeTypes()
        var configMode = appointLinkMode
        // Falls back to the first supported mode when appointLinkMode is negative or unknown.
        // Example: appointLinkMode −1 with types [x, y] gives x. With no types, configMode stays
        // and the next check returns.
        if (configMode < 0 || ConfigModeEnum.Companion.getFromType(configMode) == null) {
            // 兜底取第一个配网方式
            if (!linkModeTypes.isNullOrEmpty()) {
                configMode = linkModeTypes[0]
            }
        }
        // An unknown mode returns here, before any shared state is written.
        if (null == ConfigModeEnum.getFromType(configMode)) return
        ActivatorContext.targetActivatorCategory = target

        ActivatorContext.fromBleWifiScanPop = isFromBleWifiScanPop

        // Starts true and is cleared by the rules below. With one type, it checks configMode
        // itself, not the list entry. With two, both must be EZ or AP. Three or more always clear
        // it. An empty list is judged by configMode alone.
        ActivatorContext.justSupportEzOrApMode = true

        //根据支持的配网方式判断是否只支持 EZ/AP
        linkModeTypes.orEmpty().run {
            if (this.isNotEmpty()) {
                if (size == 1) {
                    //只支持一种配网方式
                    if (configMode != ConfigModeEnum.EZ.type && configMode != ConfigModeEnum.AP.type) {
                        ActivatorContext.justSupportEzOrApMode = false
                    }
                } else if (size == 2) {
                    for (mode in this) {
                        if (mode != ConfigModeEnum.EZ.type && mode != ConfigModeEnum.AP.type) {
                            ActivatorContext.justSupportEzOrApMode = false
                            break
                        }
                    }
                } else {
                    //支持大于两种配网方式
                    ActivatorContext.justSupportEzOrApMode = false
                }

            } else {
                if (configMode != ConfigModeEnum.EZ.type && configMode != ConfigModeEnum.AP.type) {
                    ActivatorContext.justSupportEzOrApMode = false
                }
            }

        }


        // Only categories that are not EZ/AP-only and whose channel is not "ym" take the branch;
        // the rest go to the Wi-Fi choice screen.
        if (!ActivatorContext.justSupportEzOrApMode &&
            !TextUtils.equals(ActivatorContext.targetActivatorCategory?.channel, "ym")
        ) {
            // ZIGSUB and SUB433 need a gateway id; with an empty gwId they return without opening
            // any page, though ActivatorContext has already been updated.
            if (configMode == ConfigModeEnum.ZIGSUB.type) {
                if (!TextUtils.isEmpty(gwId)) {
                    ActivatorContext.currentGatewayId = gwId
                    DeviceResetActivity.actionStart(context, configMode)
                }

                return
            }

            // SUB433 设备
            if (configMode == ConfigModeEnum.SUB433.type) {
                if (!TextUtils.isEmpty(gwId)) {
                    ActivatorContext.currentGatewayId = gwId
                    DeviceResetActivity.actionStart(context, configMode)
                }

                return
            }

            // NB设备
            if (configMode == ConfigModeEnum.NB.type) {
                // context must be an Activity here because of the cast.
                DeviceMobileScanConfigActivity.actionStart(context as Activity, configMode)
                return
            }

            // 其他走重置流程
            DeviceResetActivity.actionStart(context, configMode)
            return
        }

        WifiChooseActivity.actionStart(context)
    }
}
