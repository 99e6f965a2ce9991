/*
 * Maps a channel type to the manufacturer info shown for it. The JD channel gets its logo and its
 * name and author strings, and every other channel yields null.
 */
package com.tuya.activator.fusion.ui.util

import com.tuya.activator.fusion.ui.R
import com.tuya.activator.fusion.ui.api.constant.FusionChannelEnum
import com.tuya.activator.fusion.ui.ui.model.ManufacturerInfoModel
import com.tuya.smart.sdk.TuyaSdk

/**
 * @description: 工厂类
 *
 */
object ManufacturerFactory {

    fun createManufacturerInfo(channel: String): ManufacturerInfoModel? {
        return when (channel) {
            // Both strings are resolved from the SDK application on each call.
            FusionChannelEnum.JD.type -> ManufacturerInfoModel(R.drawable.config_jd_logo_icon,
                TuyaSdk.getApplication()
                    .getString(R.string.activator_jd_manufacturer_name), TuyaSdk.getApplication()
                    .getString(R.string.activator_jd_author))
            else -> null
        }
    }
}
