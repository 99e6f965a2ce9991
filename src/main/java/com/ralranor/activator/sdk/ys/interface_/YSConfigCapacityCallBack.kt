package com.ralranor.activator.sdk.ys.interface_

import com.videogo.openapi.bean.EZProbeDeviceInfo

/**
 * What the camera SDK answers when asked about a camera before pairing (YSUtil.queryCapacity): its probe
 * info (online status), the pairing ways it supports, its status, or an error.
 */
interface YSConfigCapacityCallBack {
    fun onDeviceInfo(info: EZProbeDeviceInfo?)

    fun onSmartConfig(isSupport: Boolean)

    fun onSoundWaveConfig(isSupport: Boolean)

    fun onDeviceStatus(isOnline: Boolean, isEnable: Boolean)

    fun onError(code: Int, error: String)
}
