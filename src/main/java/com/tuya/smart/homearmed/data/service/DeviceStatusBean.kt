/*
 * Models the kinds of device change sent on the device-status channel, so receivers can branch
 * over five subclasses.
 */
package com.tuya.smart.homearmed.data.service

sealed class DeviceStatusBean {
    class DpUpdateBean(var devId: String = "", var dps: String = "") : DeviceStatusBean()
    class DevInfoUpdateBean(var devId: String = "") : DeviceStatusBean()
    class StatusChangeBean(var devId: String = "", var online: Boolean = false) :
        DeviceStatusBean()

    class DeviceAddBean(var devId: String?) : DeviceStatusBean()
    class DeviceRemoveBean(var devId: String?) : DeviceStatusBean()
}
