package com.tuya.smart.homepage.device.management.model

import com.tuya.smart.homepage.view.bean.HomeItemUIBean

interface IDeviceManagementModel {
    /** Saves the order of the cards, in the home (roomId null, -1, -2) or in one room. */
    fun sortFamilyDevices(devList: List<HomeItemUIBean>, roomId: Long?)

    val WHAT_MSG_DEVICES_SORT_SUCCESS: Int

    val WHAT_MSG_DEVICES_SORT_FAIL: Int

    val WHAT_MSG_UPDATE_LIST: Int
}
