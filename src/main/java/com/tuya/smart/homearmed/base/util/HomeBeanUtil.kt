/*
 * Reads home and device data from the TuyaHomeSdk data instance, keyed by home id or device id.
 * Both camera-list methods use the same rule: they keep devices whose product category is "sp" and
 * sort them ascending by homeDisplayOrder. When the home or its device list is null, those methods
 * and getDeviceList return a new empty list.
 */
package com.tuya.smart.homearmed.base.util

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.sdk.bean.DeviceBean

object HomeBeanUtil {
    fun getCameraList(gid: Long): List<DeviceBean> {
        val homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(gid)
        if (homeBean?.deviceList != null) {
            return homeBean.deviceList.filter {
                it.productBean.category == "sp"
            }.sortedBy { it.homeDisplayOrder }
        }
        return ArrayList()
    }

    fun getCameraListByHomeBean(homeBean: HomeBean?): List<DeviceBean> {
        if (homeBean?.deviceList != null) {
            return homeBean.deviceList.filter {
                it.productBean.category == "sp"
            }.sortedBy { it.homeDisplayOrder }
        }
        return ArrayList()
    }

    fun getDeviceRoomBean(devId: String): RoomBean? {
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId)
    }

    fun getDeviceList(gid: Long): MutableList<DeviceBean> {
        val homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(gid)
        if (homeBean?.deviceList != null) {
            return homeBean.deviceList
        }
        return ArrayList()
    }

    fun getDeviceBean(devId: String): DeviceBean? {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
    }

    fun judgeDeviceIsCamera(devId: String?): Boolean {
        // A null or empty id returns false without querying the SDK. An unknown id or a missing
        // productBean also gives false, since null is not equal to "sp".
        return if (devId.isNullOrEmpty()) {
            false
        } else {
            TuyaHomeSdk.getDataInstance().getDeviceBean(devId)?.productBean?.category == "sp"
        }
    }
}
