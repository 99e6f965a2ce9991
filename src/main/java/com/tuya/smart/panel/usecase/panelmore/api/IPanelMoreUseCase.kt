/*
 * Declares the asynchronous operations behind a device panel's "more" page: switch and sharing
 * state, migration state, the menu item list, and share info for devices or groups. Every member
 * except onDestroy returns nothing and delivers its result through a nullable ITuyaResultCallback.
 */
package com.tuya.smart.panel.usecase.panelmore.api

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.tuya.smart.panel.usecase.panelmore.manager.PanelMoreUseCaseManager
import com.tuya.smart.uispec.list.bean.IUIItemBean

interface IPanelMoreUseCase {
    fun updateSwitchState(devId: String, isOpen: Boolean, switchType: PanelMoreUseCaseManager.SwitchType, callback: ITuyaResultCallback<UpdateOffLineBean>?)

    fun checkShareSupport(devId: String, callback: ITuyaResultCallback<Int>?)

    fun updateCommonDeviceState(devId: String, homeId: Long, isOpen: Boolean, switchType: PanelMoreUseCaseManager.SwitchType, type: Int, callback: ITuyaResultCallback<Boolean>?)

    fun getMigrationDeviceState(devId: String, callback: ITuyaResultCallback<Map<String, Any>>?)

    fun getMenuList(devId: String, panelName: String?, panelPosition: String?, callback: ITuyaResultCallback<List<IUIItemBean>>?)

    fun getShareDevFromInfo(devId: String, callback: ITuyaResultCallback<ShareInfoBean>?)

    fun getShareGroupFromInfo(groupId: Long, callback: ITuyaResultCallback<ShareInfoBean>?)
    /**
     * Unlike the other members, this takes no id and no callback.
     */
    fun onDestroy()
}
