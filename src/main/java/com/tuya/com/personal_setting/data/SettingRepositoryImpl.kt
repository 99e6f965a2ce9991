/*
 * Picks a settings data source once, when the repository is built: a non-null parse of the
 * "setting" section of configList.json selects SettingRemoteDataSource, and otherwise
 * SettingLocalDataSource is used. getSettingMenuList just hands back that source's list.
 */
package com.tuya.com.personal_setting.data

import com.tuya.com.personal_setting.data.source.ISettingDataSource
import com.tuya.com.personal_setting.data.source.SettingLocalDataSource
import com.tuya.com.personal_setting.data.source.SettingRemoteDataSource
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.MenuBean

class SettingRepositoryImpl : ISettingRepository {

    /**
     * Public and mutable, so callers can replace the source chosen in init.
     */
    var settingDataSource: ISettingDataSource

    init {
        val jsonConfigFile = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json","setting")
        if (jsonConfigFile != null) {
            settingDataSource = SettingRemoteDataSource()
        } else {
            settingDataSource = SettingLocalDataSource()
        }

    }


    fun getCacheDir() {
    }


    override fun getSettingMenuList(): List<MenuBean?>? {
        return settingDataSource.settingMenuList
    }
}
