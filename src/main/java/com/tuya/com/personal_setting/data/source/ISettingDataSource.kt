package com.tuya.com.personal_setting.data.source

import com.syteno.stencil.bean.MenuBean

/** Where the settings menu comes from: configList.json ("setting") or the built-in list. */
interface ISettingDataSource {
    val settingMenuList: List<MenuBean>?
}
