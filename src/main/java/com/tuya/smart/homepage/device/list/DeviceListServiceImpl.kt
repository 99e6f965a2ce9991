/*
 * Implements the device list service by returning an empty TextView built on the application
 * context, whatever the builder contains.
 */
package com.tuya.smart.homepage.device.list

import android.view.View
import android.widget.TextView
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.device.list.api.AbsDeviceListService
import com.tuya.smart.homepage.device.list.api.DeviceListBuilder

class DeviceListServiceImpl: AbsDeviceListService() {
    override fun generateDeviceList(builder: DeviceListBuilder): View {
        return TextView(MicroContext.getApplication())
    }
}
