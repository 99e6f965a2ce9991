package com.tuya.smart.message.base.model.nodisturb

import com.syteno.stencil.bean.MenuBean
import com.tuya.smart.sdk.bean.push.PushType

/** The push switches of the message settings: their rows, and switching one kind of push on or off. */
interface INoDisturbMoreSettingModel {
    fun getNoDisturbMoreSettingList(): List<MenuBean>

    fun switchPushStatusByType(pushType: PushType, checked: Boolean)

    fun onDestroy()
}
