/*
 * Declares the two sides of the pairing success page: the presenter receives the added and failed
 * devices, room choices and renames, and answers through the view's loading, room-list and
 * device-list callbacks.
 */
package com.tuya.smart.activator.bind.success.mvp.contract

import com.tuya.smart.activator.bind.success.bean.DevConfigFacadeBean
import com.tuya.smart.activator.bind.success.bean.DeviceBaseBean
import com.tuya.smart.activator.bind.success.bean.RoomBaseBean
import com.tuya.smart.activator.bind.success.interfaces.ISuccessCallback
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.sdk.bean.DeviceBean

/** The success page (BindSuccessActivity) and its presenter (BindSuccessPresenter). */
interface BindSuccessContract {
    @JvmSuppressWildcards
    interface View {
        fun showButtonLoading(isShow: Boolean)
        fun finishConfigDevsToRoom()
        fun onUpdateRoomList(roomList: List<RoomBaseBean>)
        fun onUpdateDevList(roomList: List<RoomBaseBean>, devConfigList: List<DevConfigFacadeBean>)
    }

    interface Present {
        fun getSuccessDevId(): ArrayList<String>
        fun isRoomMapEmpty(): Boolean
        fun renameTitle(devId: String, titleName: String, channel: String, callback: ISuccessCallback)
        fun setDeviceList(deviceList: List<DeviceBean>, failureList: List<TyDeviceActiveLimitBean>)
        fun updateDeviceToRoom()
        fun updateRoomData(bean: DeviceBaseBean)
    }
}
