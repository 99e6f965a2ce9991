package com.tuya.smart.homearmed.protection.bean

import com.tuya.smart.homearmed.base.widget.adapter.entity.MultiItemEntity

/**
 * A row of a mode's sensor picker: kind 0 a device (a gateway with its name productName), 1 a
 * sub-device, 2 the list's end, 3 a title (the default-selection hint when isBottomTitle).
 */
class ModeSettingDeviceTypeBean(private val type: Int) : MultiItemEntity {
    var deviceId: String? = null
    var productName: String? = null
    var deviceName: String? = null
    var deviceUrl: String? = null
    var isCheck: Boolean = false
    var isFixed: Boolean = false
    var hasSubDevice: Boolean = false
    var isAllSubDeviceUnSelected: Boolean = false
    var isBottomTitle: Boolean = false

    override fun getItemType(): Int = type
}
