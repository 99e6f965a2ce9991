/*
 * Builds the settings menu from the "setting" section of configList.json, keeping the file's
 * order. Each entry's type picks a menu property of the base class. A type that is not recognised
 * becomes a new MenuBean built from the entry's icon, title and url. An "empty" entry becomes a
 * spacer bean, but only when no bindTypes are given or at least one bound type resolves to a menu
 * with a non-empty tag. The file is parsed again on every read of settingMenuList.
 */
package com.tuya.com.personal_setting.data.source

import android.text.TextUtils
import com.tuya.com.personal_setting.SettingRouterConstants
import com.tuya.smart.personal.utils.PersonalMenuBean
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.tuya.smart.api.MicroContext
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean

/**
 * desc   : 本地的json文件中定义的菜单数据，比较静态和标准化
 *
 */

class SettingRemoteDataSource : BaseSettingDataSource() {

    /**
     * A null input still returns an empty MenuBean, not null. A non-null input with an empty title
     * returns null, so the caller drops that entry.
     */
    private fun convertToMenuBean(menuBean: PersonalMenuBean?): MenuBean? {
        val newMenuBean = MenuBean()
        if (menuBean != null) {
            try {
                val icon = menuBean.icon
                // The icon string is looked up as a drawable name in the application package. A
                // result of 0 means no such drawable, so iconResId is left unset, and any
                // exception is printed and ignored rather than failing the whole item.
                val imageResId = MicroContext.getApplication().resources
                        .getIdentifier(icon, "drawable", MicroContext.getApplication().packageName)
                if (imageResId != 0) {
                    newMenuBean.iconResId = imageResId
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (TextUtils.isEmpty(menuBean.title)) {
                return null
            }
            newMenuBean.title = menuBean.title
            // The router uri is set only when the url is non-empty; otherwise uri stays at its
            // MenuBean default.
            if (!TextUtils.isEmpty(menuBean.url)) {
                newMenuBean.uri = SettingRouterConstants.getUri(menuBean.url)
            }
            newMenuBean.tag = menuBean.type
            makeMockData(newMenuBean)
        }
        return newMenuBean
    }

    /**
     * Returns an empty list, never null, for null or empty input. Entries that are null or have an
     * empty type are skipped. For known types, a base property that is null is skipped, so the
     * output can be shorter than the config.
     */
    private fun getConfigMenuBeans(configBeans: List<PersonalMenuBean>?): List<MenuBean> {
        var configBeans = configBeans
        val menuBeans = ArrayList<MenuBean>()
        if (configBeans != null && configBeans.size > 0) {
            var menuBean: MenuBean?
            var item: MenuBean?
            var personalMenuBean: PersonalMenuBean?
            var size: Int = configBeans.size
            for (i in 0 until size) {
                    personalMenuBean = configBeans[i]
                if (personalMenuBean != null && !TextUtils.isEmpty(personalMenuBean.type)) {
                    when (personalMenuBean.type) {
                        "language" -> {
                            item = developerDebugMenu
                            if (item != null) {
                                menuBeans.add(item)
                            }
                        }
                        "language-debug" -> {
                            item = languageMenu
                            if (item != null) {
                                menuBeans.add(item)
                            }
                        }
                        "account" -> {
                            item = accountMenu
                            if (item != null) {
                                menuBeans.add(item)
                            }
                        }
                        "logout" -> {
                            item = logOutMenu
                            if (item != null) {
                                menuBeans.add(item)
                            }
                        }
                        "push" -> {
                            item = pushMenu
                            if (item != null) {
                                menuBeans.add(item)
                            }
                        }
                        "scan" -> {
                            item = deviceScanMenu
                            if (item != null) {
                                menuBeans.add(item)
                            }
                        }
                        "about" -> {
                            item = aboutMenu
                            if (item != null) {
                                menuBeans.add(item)
                            }
                        }
                        "cache" -> {
                            item = cacheMenu
                            if (item != null) {
                                menuBeans.add(item)
                            }
                        }
                        "empty" -> {
                            // The whole config list is passed so the spacer can check whether any
                            // of its bound types resolves to a real menu.
                            item = getEmptyMenuBean(personalMenuBean, configBeans)
                            if (item != null) {
                                menuBeans.add(item)
                            }
                        }
                        "sound" -> {
                            item = soundMenu
                            if (item != null) {
                                menuBeans.add(item)
                            }
                        }
                        "network" -> {
                            item = diagnosisMenu
                            if (item != null) {
                                 menuBeans.add(item)
                            }
                        }
                        else -> {
                            // Unknown types fall through to convertToMenuBean, which drops entries
                            // without a title.
                            menuBean = convertToMenuBean(personalMenuBean)
                            if (menuBean != null) {
                                menuBeans.add(menuBean)
                            }
                        }
                    }
                }
            }
        }
        return menuBeans
    }


    /**
     * 获取特定的分类/隔离空行
     *
     * @param personalMenuBean 当前menu
     * @return 返回结果
     */
    private fun getEmptyMenu(personalMenuBean: PersonalMenuBean): MenuBean {
        // The height from the config is copied into titleSize on both the MenuBean and its nested
        // IMenuBean data, and both are tagged "empty".
        val menuBean = MenuBean()
        menuBean.tag = "empty"
        menuBean.titleSize = personalMenuBean.height
        val iMenuBean = IMenuBean()
        iMenuBean.tag = "empty"
        iMenuBean.titleSize = personalMenuBean.height
        menuBean.data = iMenuBean
        return menuBean
    }

    /**
     * Without bindTypes the spacer is always returned. Otherwise every config entry, before or
     * after this one, whose type is in bindTypes is resolved through getMenuBeansByType. For
     * example, with bindTypes ["push"], if pushMenu is null then isShowEmpty stays -1 and null is
     * returned, so the spacer disappears along with its group.
     */
    private fun getEmptyMenuBean(
        personalMenuBean: PersonalMenuBean,
        configBeans: List<PersonalMenuBean>
    ): MenuBean? {
        val types = personalMenuBean.bindTypes
        if (types != null && types.isNotEmpty()) {
            var isShowEmpty = -1
            var i = 0
            val size2 = configBeans.size
            while (i < size2) {
                val item = configBeans[i]
                val innerSize = types.size
                var j = 0
                while (j < innerSize) {
                    if (types[j] == item.type) {
                        val menuBean = getMenuBeansByType(item)
                        if (menuBean != null && !TextUtils.isEmpty(menuBean.tag)) {
                            isShowEmpty = i
                            // This break leaves only the inner loop, and the outer scan goes on.
                            // Only whether isShowEmpty is still -1 matters, not the index it
                            // holds.
                            break
                        }
                    }
                    j++
                }
                i++
            }
            if (isShowEmpty == -1) {
                return null
            }
        }
        return getEmptyMenu(personalMenuBean)
    }

    private fun getMenuBeansByType(personalMenuBean: PersonalMenuBean?): MenuBean? {
        // Starts as a fresh MenuBean. A null entry or type, and the "empty" type, return that
        // fresh bean unchanged, so whether it counts as shown depends on MenuBean's default tag.
        var menuBean: MenuBean? = MenuBean()
        if (personalMenuBean != null && personalMenuBean.type != null) {
            when (personalMenuBean.type) {
                "language" -> menuBean = developerDebugMenu
                "language-debug" -> menuBean = languageMenu
                "account" -> menuBean = accountMenu
                "logout" -> menuBean = logOutMenu
                "push" -> menuBean = pushMenu
                "scan" -> menuBean = deviceScanMenu
                "about" -> menuBean = aboutMenu
                "cache" -> menuBean = cacheMenu
                "empty" -> {}
                "sound" -> menuBean = soundMenu
                "network" -> menuBean = diagnosisMenu
                else -> menuBean = convertToMenuBean(personalMenuBean)
            }
        }
        return menuBean
    }

    override val settingMenuList: List<MenuBean>?
        get() {
            // If the parser returns null, settingMenuList is null, which is not the same as an
            // empty list.
            val configBeans = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "setting")
            return if (configBeans != null) {
                getConfigMenuBeans(configBeans)
            } else null
        }


}
