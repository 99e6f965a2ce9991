/*
 * Singleton that implements IDeviceListService by passing every call on to one implementation,
 * which createTyDeviceListService builds on first use.
 */
package com.tuya.smart.activator.device.list.api

import com.tuya.smart.activator.device.list.api.interfaces.IDeviceListService
import com.tuya.smart.activator.device.list.api.interfaces.IToolbarLineStateListener
import com.tuya.smart.activator.device.list.api.interfaces.IToolbarStateListener

object TyDeviceListManager : IDeviceListService {

    /**
     * Kotlin's default lazy is synchronized, so simultaneous first calls still build only one
     * service, and each later call reuses it.
     */
    private val service by lazy {
        createTyDeviceListService()
    }

    override fun getDeviceListFragment(): TyBaseDeviceListFragment {
        return service.getDeviceListFragment()
    }

    override fun registerToolbarLineStateListener(listener: IToolbarLineStateListener) {
        return service.registerToolbarLineStateListener(listener)
    }

    override fun registerToolbarStateListener(listener: IToolbarStateListener) {
        return service.registerToolbarStateListener(listener)
    }

    override fun unRegisterToolbarLineStateListener() {
        return service.unRegisterToolbarLineStateListener()
    }

    override fun unRegisterToolbarStateListener() {
        return service.unRegisterToolbarStateListener()
    }
}
