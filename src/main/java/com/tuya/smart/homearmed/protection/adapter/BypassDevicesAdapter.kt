/*
 * Shows bypass devices, one row per AbnormalDeviceBean, with avatar, name and room. The
 * constructor accepts a null data list and passes it straight to the base adapter.
 */
package com.tuya.smart.homearmed.protection.adapter

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.homearmed.base.widget.adapter.BaseQuickAdapter
import com.tuya.smart.homearmed.base.widget.adapter.BaseViewHolder
import com.tuya.smart.homearmed.protection.R
import com.tuya.smart.homearmed.protection.bean.AbnormalDeviceBean

/**
 *@description bypass设备列表
 */
class BypassDevicesAdapter(data: List<AbnormalDeviceBean>?) :
    BaseQuickAdapter<AbnormalDeviceBean, BaseViewHolder>(
        R.layout.protection_item_device_bypass,
        data
    ) {

    override fun convert(helper: BaseViewHolder?, item: AbnormalDeviceBean) {
        helper?.run {
            // The avatar is loaded from iconUrl into the SimpleDraweeView found in the row.
            getView<SimpleDraweeView>(R.id.protection_dialog_device_avater_iv)?.setImageURI(item.iconUrl)
            setText(R.id.protection_dialog_device_name_tv, item.deviceName)
            setText(R.id.protection_dialog_device_room_tv, item.roomName)
        }
    }

}
