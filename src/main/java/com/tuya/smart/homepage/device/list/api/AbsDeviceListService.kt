package com.tuya.smart.homepage.device.list.api

import android.view.View
import com.tuya.smart.api.service.MicroService

/** Builds a device list view that another module can embed. */
abstract class AbsDeviceListService : MicroService() {
    abstract fun generateDeviceList(builder: DeviceListBuilder): View
}
