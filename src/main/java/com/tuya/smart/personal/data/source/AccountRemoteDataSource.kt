/*
 * Turns the "account" section of configList.json into menu groups, one group per config entry in
 * file order. Entries whose type is one of five built-in types reuse the base class builders.
 * Spacer entries are kept only if one of their bound types yields rows. Any other type becomes a
 * single row through convertToMenuBean. getAccountMenuList returns null when the parser gives
 * null, and an empty list when the config has no entries.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.utils.PersonalMenuBean
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.IMenuBean

class AccountRemoteDataSource : BaseAccountDataSource() {

    /**
     * Looks up the icon by drawable resource name. A result of 0 means no such resource, and the
     * bean keeps its default icon. Catching exceptions lets a bad icon name skip only the icon,
     * not the whole row.
     */
    private fun convertToMenuBean(bean: PersonalMenuBean?): IMenuBean? {
        val menuBean = IMenuBean()
        if (bean != null) {
            try {
                val iconId: Int = MicroContext.getApplication().resources.getIdentifier(
                        bean.icon, "drawable", MicroContext.getApplication().packageName)
                if (iconId != 0) {
                    menuBean.iconResId = iconId
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Entries without a title are dropped entirely. A null bean, by contrast, yields a
            // blank IMenuBean rather than null.
            if (TextUtils.isEmpty(bean.title)) {
                return null
            }


            menuBean.title = bean.title


            // The url becomes a router target only when present; the tag keeps the raw config
            // type.
            if (!TextUtils.isEmpty(bean.url)) {
                menuBean.target = RouterConstants.getUri(bean.url)
            }
            menuBean.tag = bean.type
        }
        return menuBean
    }

    /**
     * Each entry adds at most one group. For example, config [empty(bindTypes=[nick]), nick, help]
     * gives a spacer group, the nickname group and a single-row help group.
     */
    private fun getConfigMenuBeans(data: List<PersonalMenuBean>?): List<List<IMenuBean>> {
        val menuBeans: MutableList<List<IMenuBean>> = ArrayList<List<IMenuBean>>()
        if (data == null || data.isEmpty()) return menuBeans
        val size: Int = data.size
        for (i in 0 until size) {
            val bean = data[i]
            // Null entries or entries without a type add nothing and never affect later entries.
            if (bean == null || TextUtils.isEmpty(bean.type)) continue
            // These type strings must stay in step with the ones in getMenuBeansByType, or spacer
            // binding and rendering disagree.
            when (bean.type) {
                "avatar" -> {
                    val head: List<IMenuBean>? = headMenu
                    if (head != null && !head.isEmpty()) menuBeans.add(head)
                }
                "nick" -> {
                    val nickAndPhone: List<IMenuBean>? = nickNameAndPhone()
                    if (nickAndPhone != null && !nickAndPhone.isEmpty()) menuBeans.add(nickAndPhone)
                }
                "security" -> {
                    val accountSafety: List<IMenuBean>? = accountAndSafety()
                    if (accountSafety != null && !accountSafety.isEmpty()) menuBeans.add(accountSafety)
                }
                "unit" -> {
                    val accountCelsius: List<IMenuBean>? = accountAndCelsius()
                    if (accountCelsius != null && !accountCelsius.isEmpty()) menuBeans.add(accountCelsius)
                }
                "timeZone" -> {
                    val accountPlace: List<IMenuBean>? = accountAndPlace()
                    if (accountPlace != null && !accountPlace.isEmpty()) menuBeans.add(accountPlace)
                }
                "empty" -> {
                    // A null result means the spacer's bound rows are all absent, so the spacer is
                    // left out.
                    val emptyBean: List<IMenuBean>? = getEmptyMenuBean(bean, data)
                    if (emptyBean != null) {
                        menuBeans.add(emptyBean)
                    }
                }
                else -> {
                    val beans: MutableList<IMenuBean> = ArrayList<IMenuBean>()
                    val menuBean: IMenuBean? = convertToMenuBean(bean)
                    if (menuBean != null) {
                        beans.add(menuBean)
                        menuBeans.add(beans)
                    }
                }
            }
        }
        return menuBeans
    }

    // Spacer row; left out when none of its bound types yields any menu item.
    private fun getEmptyMenuBean(bean: PersonalMenuBean, personalBeans: List<PersonalMenuBean>): List<IMenuBean>? {
        // A missing or empty bindTypes skips the check and always keeps the spacer.
        val bindTypes: Array<String>? = bean.bindTypes
        if (bindTypes != null && bindTypes.isNotEmpty()) {
            // Only the -1 sentinel matters here. The break leaves just the inner loop, so the scan
            // continues over every entry.
            var index = -1
            val size: Int = personalBeans.size
            for (j in 0 until size) {
                val personMenuBean: PersonalMenuBean = personalBeans[j]
                val sizeT = bindTypes.size
                for (k in 0 until sizeT) {
                    if (bindTypes[k] == personMenuBean.type) {
                        val list = getMenuBeansByType(personMenuBean)
                        if (list != null && list.isNotEmpty()) {
                            index = j
                            break
                        }
                    }
                }
            }
            if (index == -1) return null
        }
        val beans: MutableList<IMenuBean> = ArrayList<IMenuBean>()
        val empty = IMenuBean()
        empty.tag = "empty"
        // The config height is passed through titleSize, the field "empty" rows use for their
        // size.
        empty.titleSize = bean.height
        beans.add(empty)
        return beans
    }

    /**
     * getEmptyMenuBean calls this to learn whether an entry would produce rows. "empty" yields an
     * empty list, so one spacer cannot keep another alive.
     */
    private fun getMenuBeansByType(bean: PersonalMenuBean?): List<IMenuBean?>? {
        val beans: MutableList<IMenuBean?> = ArrayList<IMenuBean?>()
        if (bean == null || TextUtils.isEmpty(bean.type)) {
            return beans
        }
        when (bean.type) {
            "avatar" -> {
                return headMenu
            }
            "nick" -> {
                return nickNameAndPhone()
            }
            "security" -> {
                return accountAndSafety()
            }
            "unit" -> {
                return accountAndCelsius()
            }
            "timeZone" -> {
                return accountAndPlace()
            }
            "empty" -> {
                return beans
            }
            else -> {
                val menuBean: IMenuBean? = convertToMenuBean(bean)
                if (menuBean != null) {
                    beans.add(menuBean)
                }
                return beans
            }
        }
    }

    override fun getAccountMenuList(): List<List<IMenuBean>>? {
        // A null parse result is passed on as null, not turned into an empty menu.
        val jsonList: List<PersonalMenuBean>? = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "account")
        if (jsonList != null) {
            return getConfigMenuBeans(jsonList)
        } else {
            return null
        }
    }


}
