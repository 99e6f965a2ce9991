/*
 * Builds the settings screen from the `accountSecurity` section of `configList.json`, which gives
 * an ordered list of entries, each with a type. Known types are passed to matching row builders,
 * and each result becomes one section that is kept only when non-empty. Unknown types become a
 * single generic row from the entry's title, icon and url. `empty` entries become spacers that can
 * be made to depend on other types producing rows. The result is null when the parser returns
 * null, so callers must handle null as well as an empty list.
 */
package com.tuya.smart.safety.base.data.source

import android.text.TextUtils

import com.tuya.smart.api.MicroContext
import com.tuya.smart.safety.SafetyRouteConstants
import com.tuya.smart.safety.base.utils.PersonalMenuBean
import com.tuya.smart.safety.base.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.IMenuBean

class SafetyRemoteDataSource : BaseSafetyDataSource() {
    /**
     * The config order is the display order; an empty parsed list yields an empty section list
     * rather than null.
     */
    override val safetyMenuList: List<List<IMenuBean>>?
        get() {
            val list: List<PersonalMenuBean>? = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "accountSecurity")
            if (list != null) {
                return getConfigMenuBeans(list)
            }
            return null
        }

    /**
     * Builds one row for a config type that has no dedicated builder. It returns null when the
     * title is empty so the caller drops the row, and it returns a blank bean, not null, when
     * `menu` itself is null.
     */
    private fun convertToMenuBean(menu: PersonalMenuBean?): IMenuBean? {
        val iconMenuItemBean: IMenuBean = IMenuBean()
        if (menu != null) {
            try {
                // `getIdentifier` looks up a drawable by the name in `menu.icon` and returns 0
                // when none exists; in that case the row simply has no icon.
                val resourceId: Int = MicroContext.getApplication().getResources()
                    .getIdentifier(menu.icon, "drawable", MicroContext.getApplication().getPackageName())
                if (resourceId != 0) {
                    iconMenuItemBean.setIconResId(resourceId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The icon lookup runs first, but an entry without a title is discarded anyway.
            if (TextUtils.isEmpty(menu.title)) {
                return null
            }
            iconMenuItemBean.setTitle(menu.title)
            if (!TextUtils.isEmpty(menu.url)) {
                // The url is a route name turned into a target by `SafetyRouteConstants.getUri`;
                // with no url the row has no target.
                iconMenuItemBean.setTarget(SafetyRouteConstants.getUri(menu.url))
            }
            // The config type becomes the tag, so the screen can tell generic rows apart.
            iconMenuItemBean.setTag(menu.type)
        }
        return iconMenuItemBean
    }

    /**
     * Walks the config entries in order and turns each one into at most one section.
     */
    private fun getConfigMenuBeans(menuList: List<PersonalMenuBean>?): List<List<IMenuBean>> {
        val listItem: MutableList<List<IMenuBean>> = ArrayList()
        if (menuList != null && menuList.size > 0) {
            val size: Int = menuList.size
            for (i in 0 until size) {
                val menuBean: PersonalMenuBean = menuList.get(i)
                // Entries with a null or empty type produce nothing and are skipped.
                if (menuBean == null || TextUtils.isEmpty(menuBean.type)) {
                    continue
                }

                val list: List<IMenuBean>?
                when (menuBean.type) {
                    "bindPhone" -> {
                        list = bindPhoneMenu()
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "phoneNumber" -> {
                        list = accountMobileMenu()
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "loginVertify" -> {
                        list = loginVerifyMenu()
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "region" -> {
                        list = oldDomainMenu
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "password" -> {
                        list = changePasswordMenu()
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "bindEmail" -> {
                        list = bindEmailMenu()
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "email" -> {
                        list = accountEmailMenu()
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "gestureSetting" -> {
                        list = settingGesturePasswordMenu()
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "gestureSwitch" -> {
                        list = switchGesturePasswordMenu()
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "gestureChange" -> {
                        list = changeGesturePasswordMenu()
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "thirdAccount" -> {
                        list = thirdAccountMenu()
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "close" -> {
                        list = addmenuTerminateAccount()
                        if (list != null && list.size > 0) {
                            listItem.add(list)
                        }
                        continue
                    }

                    "empty" -> {
                        // A null result means the spacer's bound types produced no rows, so no
                        // spacer section is added.
                        val emptyList: List<IMenuBean>? = getEmptyMenuBean(menuBean, menuList)
                        if (emptyList != null) {
                            listItem.add(emptyList)
                        }
                        continue
                    }

                    else -> {
                        // A generic row is wrapped in its own single-row section.
                        val itemlist: MutableList<IMenuBean> = ArrayList()
                        val iconMenuItemBean: IMenuBean? = convertToMenuBean(menuBean)
                        if (iconMenuItemBean != null) {
                            itemlist.add(iconMenuItemBean)
                            listItem.add(itemlist)
                        }
                    }
                }
            }
        }
        return listItem
    }


    // A spacer with bound types is only shown when one of those types yields menu items
    private fun getEmptyMenuBean(empty: PersonalMenuBean, configMenuList: List<PersonalMenuBean>): List<IMenuBean>? {
        // An empty or null `bindTypes` skips the check, so the spacer is always returned.
        // Otherwise every config entry is scanned, including those before the spacer. `break` only
        // leaves the inner loop, so `position` acts as a found flag. Example: bindTypes ["email"]
        // with an `email` entry whose builder returns rows gives a spacer; if it returns nothing,
        // no spacer.
        val tag: Array<String>? = empty.bindTypes
        if (tag != null && tag.size > 0) {
            val size: Int = configMenuList.size
            var position: Int = -1
            for (i in 0 until size) {
                val bean: PersonalMenuBean = configMenuList.get(i)
                val size2: Int = tag.size
                for (j in 0 until size2) {
                    if (tag.get(j) == bean.type) {
                        // This builds the bound type's rows a second time purely to test whether
                        // they are non-empty.
                        val menuBeans: List<IMenuBean>? = getMenuBeansByType(bean)
                        if (menuBeans != null && menuBeans.size > 0) {
                            position = i
                            break
                        }
                    }
                }
            }
            if (position == -1) {
                return null
            }
        }
        val itemlist: MutableList<IMenuBean> = ArrayList()
        val emptyBean: IMenuBean = IMenuBean()
        emptyBean.setTag("empty")
        // The config height is passed as the title size of a row tagged `empty`.
        emptyBean.setTitleSize(empty.height)
        itemlist.add(emptyBean)
        return itemlist
    }

    /**
     * Repeats the type-to-builder mapping of `getConfigMenuBeans` but returns the rows instead of
     * adding them. A null type returns an empty list. `empty` also returns an empty list, so a
     * spacer never counts as content for another spacer's binding.
     */
    private fun getMenuBeansByType(menuBean: PersonalMenuBean?): List<IMenuBean>? {
        val list: MutableList<IMenuBean> = ArrayList()
        if (menuBean != null && menuBean.type != null) {
            when (menuBean.type) {
                "bindPhone" -> {
                    return bindPhoneMenu()
                }

                "phoneNumber" -> {
                    return accountMobileMenu()
                }

                "loginVertify" -> {
                    return loginVerifyMenu()
                }

                "region" -> {
                    return oldDomainMenu
                }

                "password" -> {
                    return changePasswordMenu()
                }

                "bindEmail" -> {
                    return bindEmailMenu()
                }

                "email" -> {
                    return accountEmailMenu()
                }

                "gestureSetting" -> {
                    return settingGesturePasswordMenu()
                }

                "gestureSwitch" -> {
                    return switchGesturePasswordMenu()
                }

                "gestureChange" -> {
                    return changeGesturePasswordMenu()
                }

                "thirdAccount" -> {
                    return thirdAccountMenu()
                }

                "close" -> {
                    return addmenuTerminateAccount()
                }

                "empty" -> return list
                else -> {
                    // Unknown types count as content only when `convertToMenuBean` accepts them,
                    // which requires a non-empty title.
                    val itemBean: IMenuBean? = convertToMenuBean(menuBean)
                    if (itemBean != null) {
                        list.add(itemBean)
                    }
                }
            }
        }
        return list
    }

}
