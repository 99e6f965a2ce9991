/*
 * Implements the IScanDevicePresneter contract for automatic scanning: starting and stopping a
 * scan, and starting, bulk-starting or cancelling activation of TyDiscoverDeviceData items.
 */
package com.tuya.smart.activator.bluescan.ui.presenter

import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData
import com.tuya.smart.activator.bluescan.ui.base.IScanDevicePresneter

class AutoScanDevicePresenter : IScanDevicePresneter {

    override fun startScan() {
    }

    override fun stopScan() {
    }

    override fun cancelDeviceActivate(data: TyDiscoverDeviceData) {
    }

    override fun startAllDeviceActivate() {

    }

    override fun startActivate(data: TyDiscoverDeviceData) {

    }
}
