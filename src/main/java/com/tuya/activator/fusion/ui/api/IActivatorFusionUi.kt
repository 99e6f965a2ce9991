package com.tuya.activator.fusion.ui.api

import android.app.Activity
import android.content.Context

import com.tuya.activator.fusion.sdk.bean.FusionDeviceInfoBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean

/**
 * 对外暴露的接口
 */
interface IActivatorFusionUi {

    /**
     * 外部入口
     * @param appointLinkMode 指定启动配网的LinkMode，一般用于配网重试场景！指定ap模式则不需要去查wifi，广域网模式则也不需要查wifi
     */
    fun launch(
        context: Context,
        target: CategoryLevelThirdBean,
        gwId: String? = null,
        isFromBleWifiScanPop: Boolean = false,
        appointLinkMode: Int = -1,
        deviceResetInfoBeans: FusionDeviceInfoBean
    )

    /**
     * 销毁配网流程中间页面
     */
    fun close()

    /**
     * 跳转到API二维码配网页面
     */
    fun skipQRCodeActivatorPage(context: Activity, uuid: String)

}
