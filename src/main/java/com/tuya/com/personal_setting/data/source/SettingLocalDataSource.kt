/*
 * Builds the settings menu as a fixed sequence of menu beans taken from the base class, with
 * emptyMenu entries between groups, and exposes it as settingMenuList.
 */
package com.tuya.com.personal_setting.data.source

import com.syteno.stencil.app.ApiConfig
import com.syteno.stencil.bean.MenuBean
import unnamed.AppEnvironment

class SettingLocalDataSource : BaseSettingDataSource() {

    /**
     * A new list is built on each read. Each !! throws a NullPointerException if that base
     * property is null, so the account, sound, push, scan, about, diagnosis and cache menus must
     * be non-null.
     */
    private val defaultMenuBeans: List<MenuBean>
        get() {
            val menuBeans = ArrayList<MenuBean>()
            menuBeans.add(emptyMenu)
            val accountMenu = accountMenu
            menuBeans.add(accountMenu!!)
            menuBeans.add(emptyMenu)
            val soundMenu = soundMenu
            menuBeans.add(soundMenu!!)
            val pushMenu = pushMenu
            menuBeans.add(pushMenu!!)
            val scan = deviceScanMenu
            menuBeans.add(scan!!)
            menuBeans.add(emptyMenu)
            val aboutMenu = aboutMenu
            menuBeans.add(aboutMenu!!)
            menuBeans.add(emptyMenu)
            val diagnosisMenu = diagnosisMenu
            menuBeans.add(diagnosisMenu!!)
            val cacheMenu = cacheMenu
            menuBeans.add(cacheMenu!!)
            // The language menu is added only outside the ONLINE environment, and then it must
            // also be non-null.
            if (AppEnvironment.getEnvConfig() !== ApiConfig.EnvConfig.ONLINE) {
                menuBeans.add(languageMenu!!)
            }
            // The developer debug and logout menus are optional. Each is added only when non-null,
            // and each is preceded by its own emptyMenu entry.
            if (developerDebugMenu != null) {
                menuBeans.add(emptyMenu)
                val developerDebugMenuBean = developerDebugMenu
                menuBeans.add(developerDebugMenuBean!!)
            }
            if (logOutMenu != null) {
                menuBeans.add(emptyMenu)
                menuBeans.add(logOutMenu!!)
            }
            return menuBeans
        }

    override val settingMenuList: List<MenuBean>?
        get() = defaultMenuBeans


}
