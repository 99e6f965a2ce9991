package com.tuya.smart.activator.ui.body.api

import android.app.Activity
import android.content.Context
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean

/**
 * The pairing pages: start the flow for a product, open the QR-code activation, close the flow.
 */
interface IActivatorUiBody {
    fun close()

    fun launch(context: Context, target: CategoryLevelThirdBean, gwId: String?, isFromBleWifiScanPop: Boolean, appointLinkMode: Int = -1)

    fun skipQRCodeActivatorPage(context: Activity, uuid: String)
}
