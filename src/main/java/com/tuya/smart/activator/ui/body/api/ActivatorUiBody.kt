/*
 * Forwards each IActivatorUiBody call unchanged to the ActivatorUiBodyService implementation
 * registered with MicroServiceManager, and adds no logic of its own.
 */
package com.tuya.smart.activator.ui.body.api

import android.app.Activity
import android.content.Context
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.api.service.MicroServiceManager

object ActivatorUiBody :IActivatorUiBody {

    /**
     * The service is looked up by interface class name on first use and then reused. If the lookup
     * yields null, the non-nullable cast throws at that first call.
     */
    private val mActivatorUiBodyService: ActivatorUiBodyService by lazy {
        val serviceInterface = ActivatorUiBodyService::class.java.name
        val microService = MicroServiceManager.getInstance().findServiceByInterface<Any>(serviceInterface)
        microService as ActivatorUiBodyService
    }
    override fun close() {
        mActivatorUiBodyService.close()
    }

    override fun launch(context: Context, target: CategoryLevelThirdBean, gwId: String?, isFromBleWifiScanPop: Boolean, appointLinkMode: Int) {
        mActivatorUiBodyService.launch(context, target, gwId, isFromBleWifiScanPop, appointLinkMode)
    }

    override fun skipQRCodeActivatorPage(context: Activity, uuid: String) {
        mActivatorUiBodyService.skipQRCodeActivatorPage(context, uuid)
    }

}
