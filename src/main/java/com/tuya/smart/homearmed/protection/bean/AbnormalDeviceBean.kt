package com.tuya.smart.homearmed.protection.bean

/** A device in trouble as the security pages list it: its icon, name and the line under the name. */
data class AbnormalDeviceBean(
    var deviceId: String?,
    var iconUrl: String?,
    var deviceName: String?,
    var roomName: String?
)
