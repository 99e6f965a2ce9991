package com.tuya.smart.activator.ui.body

import android.app.Activity
import android.content.Context
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.ui.body.api.ActivatorUiBodyService
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import java.lang.ref.WeakReference

/**
 * Starts the pairing flow through ModuleBridge and closes the flow's pages when it ends.
 */
class ActivatorUiBodyServiceImpl : ActivatorUiBodyService() {

    override fun close() {
        for (page in pages.toList()) {
            page.get()?.finish()
        }
        pages.clear()
    }

    override fun launch(context: Context, target: CategoryLevelThirdBean, gwId: String?, isFromBleWifiScanPop: Boolean, appointLinkMode: Int) {
        ModuleBridge.launch(context, target, gwId, isFromBleWifiScanPop, appointLinkMode)
    }

    override fun skipQRCodeActivatorPage(context: Activity, uuid: String) {
        DeviceActivatorActivity.actionStartQRCode(context, uuid)
    }

    companion object {
        /** The open pages of the running flow (each page adds itself when created). */
        val pages = mutableListOf<WeakReference<Activity>>()

        fun addPage(activity: Activity) {
            pages.add(WeakReference(activity))
        }
    }
}
