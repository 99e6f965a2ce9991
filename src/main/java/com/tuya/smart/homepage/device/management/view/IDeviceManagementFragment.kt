package com.tuya.smart.homepage.device.management.view

import com.tuya.smart.homepage.view.bean.HomeItemUIBean

/**
 * The device management page as its presenter drives it: title, the list, the remove button and
 * the outcome of saving the order.
 */
interface IDeviceManagementFragment {
    fun setTitleText(title: String)

    fun updateData(list: List<HomeItemUIBean>?)

    fun notifyItemChanged()

    fun clearChecked()

    fun setRemoveDevicesEnable(enable: Boolean)

    fun updateFamilyDevicesListSuccess()

    fun updateFamilyDevicesListFail(errorCode: String?, errorMsg: String?)
}
