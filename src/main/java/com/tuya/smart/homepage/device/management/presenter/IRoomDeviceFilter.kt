package com.tuya.smart.homepage.device.management.presenter

import com.tuya.smart.homepage.view.bean.HomeItemUIBean

/** Narrows the home's device and group cards to the ones a page shows. */
interface IRoomDeviceFilter {
    fun filterByRoomId(deviceUiList: List<HomeItemUIBean>?): List<HomeItemUIBean>?
}
