package com.tuya.smart.homearmed.camera.adapter

import com.tuya.smart.sdk.bean.DeviceBean

/**
 * What a row of the security cameras list asks for: play its camera inline, stop it, or open its panel.
 */
interface OnItemClickListener {
    fun startPlayCamera(position: Int)

    fun stopPlayCamera(position: Int)

    fun goPanel(deviceBean: DeviceBean?)
}
