package com.tuya.smart.scene.execute

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean

/** The devices a scene run's statistics name (from the SDK's device cache). */
object DeviceUtil {
    fun getDevice(deviceId: String?): DeviceBean? =
        if (deviceId == null) null else TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId)
}
