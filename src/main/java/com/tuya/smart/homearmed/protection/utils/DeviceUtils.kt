/*
 * Collects the devices of one home that report offline, each wrapped as an AbnormalDeviceBean that
 * carries the given offline label.
 */
package com.tuya.smart.homearmed.protection.utils

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homearmed.protection.bean.AbnormalDeviceBean

object DeviceUtils {
    /**
     * Returns an empty list when the home has no devices or all of them are online.
     */
    fun getOfflineDevice(familyId: Long, offlineName: String) : ArrayList<AbnormalDeviceBean> {
        val deviceList = ArrayList<AbnormalDeviceBean>()
        val allDevices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(familyId)
        allDevices.forEach {
            if (!it.isOnline) {
                deviceList.add(AbnormalDeviceBean(it.devId, it.iconUrl, it.name, offlineName))
            }
        }
        return deviceList
    }
}
