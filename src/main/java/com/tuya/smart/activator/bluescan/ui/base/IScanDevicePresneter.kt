package com.tuya.smart.activator.bluescan.ui.base

import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData

/**
 * A nearby-device scan page's presenter: scanning, and activating the devices found (one or all).
 */
interface IScanDevicePresneter {
    fun startScan()

    fun stopScan()

    fun cancelDeviceActivate(data: TyDiscoverDeviceData)

    fun startAllDeviceActivate()

    fun startActivate(data: TyDiscoverDeviceData)
}
