/*
 * Callbacks the bind success screen implements: button loading state, finishing the room
 * assignment, closing, and refreshing the room list alone or together with the configured devices.
 */
package com.tuya.activator.fusion.ui.ui.contract.view

import com.tuya.activator.fusion.ui.ui.bean.RoomBaseBean
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean

interface BindSuccessContract {
    interface View {
        fun showButtonLoading(isShow: Boolean)
        fun finishConfigDevsToRoom()
        fun actionFinish()
        fun onUpdateRoomList(roomList: List<RoomBaseBean>)

        fun onUpdateDevList(roomList: List<RoomBaseBean>, devConfigList: List<FusionDevRespBean>)
    }
}
