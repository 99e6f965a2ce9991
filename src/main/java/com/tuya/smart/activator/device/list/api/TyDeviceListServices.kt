/*
 * Creates the device-list service as an anonymous object with no state of its own. Each
 * getDeviceListFragment call makes a new list page. Registering a toolbar listener overwrites the
 * single slot of that kind in DeviceListManager, so only the last listener registered is kept.
 * Unregistering sets that slot to null whichever listener it held.
 */
package com.tuya.smart.activator.device.list.api

import com.tuya.smart.activator.device.list.DeviceListManager
import com.tuya.smart.activator.device.list.DeviceTypeListFragment
import com.tuya.smart.activator.device.list.api.interfaces.IDeviceListService
import com.tuya.smart.activator.device.list.api.interfaces.IToolbarLineStateListener
import com.tuya.smart.activator.device.list.api.interfaces.IToolbarStateListener

/**
 * The device-type list behind TyDeviceListManager: a new list page (DeviceTypeListFragment) for its host;
 * the host's toolbar listeners are kept by DeviceListManager.
 */
internal fun createTyDeviceListService(): IDeviceListService = object : IDeviceListService {
    override fun getDeviceListFragment(): TyBaseDeviceListFragment = DeviceTypeListFragment()

    override fun registerToolbarLineStateListener(listener: IToolbarLineStateListener) {
        DeviceListManager.toolbarLineStateListener = listener
    }

    override fun registerToolbarStateListener(listener: IToolbarStateListener) {
        DeviceListManager.toolbarStateListener = listener
    }

    override fun unRegisterToolbarLineStateListener() {
        DeviceListManager.toolbarLineStateListener = null
    }

    override fun unRegisterToolbarStateListener() {
        DeviceListManager.toolbarStateListener = null
    }
}
