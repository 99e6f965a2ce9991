/*
 * Exposes the bind-success feature as a singleton that forwards every IBindSuccessService call,
 * with the same arguments, to a TyBindSuccessService. That service is found through
 * MicroServiceManager. The lookup runs on first use, and its result is reused for all later calls.
 */
package com.tuya.smart.activator.bind.success.api

import android.app.Activity
import android.content.Context
import com.tuya.smart.activator.bind.success.api.interfaces.IBindSuccessService
import com.tuya.smart.activator.bind.success.api.interfaces.IResultListener
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.sdk.bean.DeviceBean

object TyBindSuccessManager : IBindSuccessService {
    /**
     * Looked up by the interface's class name the first time any member runs, not when the object
     * is created.
     */
    private val service: TyBindSuccessService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface(TyBindSuccessService::class.java.name)
    }

    override fun actionStartPage(context: Context) {
        service.actionStartPage(context)
    }

    /**
     * Returns the service's bindSuccessFragment property as it is at call time.
     */
    override fun getBindSuccessFragment() = service.bindSuccessFragment

    override fun registerResultListener(listener: IResultListener) {
        service.registerResultListener(listener)
    }

    override fun setCloseDeviceListPage(isFinish: Boolean) {
        service.setCloseDeviceListPage(isFinish)
    }

    override fun setDeviceList(
        deviceList: List<DeviceBean>,
        failureList: List<TyDeviceActiveLimitBean>
    ) {
        service.setDeviceList(deviceList, failureList)
    }

    override fun unregisterResultListener() {
        service.unregisterResultListener()
    }

    /**
     * This overload takes an Activity plus a direction and a finish flag; the one above takes only
     * a Context.
     */
    override fun actionStartPage(
        context: Activity,
        direction: Int,
        finishLastActivity: Boolean
    ) {
        service.actionStartPage(context, direction, finishLastActivity)

    }
}
