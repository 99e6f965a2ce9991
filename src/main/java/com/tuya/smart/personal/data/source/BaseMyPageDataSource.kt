/*
 * Each builder returns one menu group as a list of IMenuBean rows. A group comes back empty when
 * its entry is hidden through ConfigUtils or, for help, switched off in PackConfig. Head, setting
 * and exit groups come from PersonalCenterModel. Subclasses pick and order the groups in
 * pageMenuList and drop the empty ones.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.syteno.stencil.bean.IMenuBean
import com.tuya.smart.api.MicroContext
import com.tuya.smart.personal.R
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.base.model.PersonalCenterModel
import com.tuya.smart.personal.config.ConfigUtils
import com.tuya.smart.personal.utils.PersonalMenuBean
import com.tuya.smart.tuyapackconfig.PackConfig

/**
 * Builds the groups of the personal tab's menu. Each group is a list of rows; the list itself is
 * left to the subclasses (configList.json "my" section, or the built-in order).
 */
open class BaseMyPageDataSource {

    /**
     * Null by default, so a subclass that does not override it supplies no groups;
     * MyPageRemoteDataSource also returns null when its config section is missing, so callers must
     * tell null apart from an empty list.
     */
    open val pageMenuList: List<List<IMenuBean>>?
        get() = null

    fun headMenu(): List<IMenuBean> = PersonalCenterModel.getHeadMenu()

    fun familyMenu(): List<IMenuBean> {
        val menuBeans = ArrayList<IMenuBean>()
        // A stored link for family_manager wins over the family_manage route; a stored hide flag
        // leaves the group empty.
        val link = ConfigUtils.path("family_manager", RouterConstants.getUri("family_manage"))
        if (link.isShow) {
            val bean = IMenuBean()
            bean.title = MicroContext.getApplication().getString(R.string.family_manage)
            bean.click = "family"
            bean.icon = "personal_icon_big_family"
            bean.tag = "family"
            bean.iconResId = R.drawable.personal_icon_family
            bean.target = link.link
            // Content description of the row, from its own string resource.
            bean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_family)
            menuBeans.add(bean)
        }
        return menuBeans
    }

    fun messageMenu(): List<IMenuBean> {
        val menuBeans = ArrayList<IMenuBean>()
        val link = ConfigUtils.path("message_center", RouterConstants.getUri("messageCenter"))
        if (link.isShow) {
            val bean = IMenuBean()
            bean.title = MicroContext.getApplication().getString(R.string.message_center)
            bean.icon = "personal_icon_big_message"
            bean.click = "message"
            bean.tag = "message"
            bean.iconResId = R.drawable.personal_icon_message
            bean.target = link.link
            bean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_info)
            menuBeans.add(bean)
        }
        return menuBeans
    }

    fun helpMenu(): List<IMenuBean> {
        val menuBeans = ArrayList<IMenuBean>()
        val context = MicroContext.getApplication()
        // Two gates: the PackConfig key, falling back to the bundled resource bool, must be true,
        // and the help_center link must not be hidden; failing either yields an empty group.
        val isSupportFaq = PackConfig.getBoolean("is_about_menu_faq_need", context.resources.getBoolean(R.bool.is_about_menu_faq_need))
        if (isSupportFaq) {
            val link = ConfigUtils.path("help_center", RouterConstants.getUri("helpCenter"))
            if (link.isShow) {
                val bean = IMenuBean()
                bean.title = context.getString(R.string.help_center)
                bean.click = "help_center"
                bean.tag = "help"
                bean.icon = "personal_icon_big_help_center"
                bean.iconResId = R.drawable.personal_icon_helpcenter
                bean.target = link.link
                bean.itemContentDesc = context.getString(R.string.auto_test_me_help)
                menuBeans.add(bean)
            }
        }
        return menuBeans
    }

    /**
     * Settings and exit rows come unchanged from PersonalCenterModel.
     */
    fun settingMenu(): List<IMenuBean> = PersonalCenterModel.getSettingMenu()

    fun exitMenu(): List<IMenuBean> = PersonalCenterModel.getTemporaryMenu()

    /** A row built from a config entry of another type (wallet, repairs, community costs ...). */
    fun customMenu(bean: PersonalMenuBean): List<IMenuBean> {
        val menuBeans = ArrayList<IMenuBean>()
        // No title means no row, so this entry's group is empty and the subclass drops it.
        if (TextUtils.isEmpty(bean.title)) {
            return menuBeans
        }
        val context = MicroContext.getApplication()
        val iMenuBean = IMenuBean()
        // getIdentifier returns 0 when no drawable has that name; iconResId then keeps its default
        // while the name is still stored in icon below.
        val iconRes = context.resources.getIdentifier(bean.icon, "drawable", context.packageName)
        if (iconRes != 0) {
            iMenuBean.iconResId = iconRes
        }
        iMenuBean.title = bean.title
        iMenuBean.click = "1"
        iMenuBean.icon = bean.icon
        // The config type doubles as the row's tag.
        iMenuBean.tag = bean.type
        // Without a url the target stays unset; with url "wallet" it becomes
        // RouterConstants.getUri("wallet").
        if (!TextUtils.isEmpty(bean.url)) {
            iMenuBean.target = RouterConstants.getUri(bean.url)
        }
        menuBeans.add(iMenuBean)
        return menuBeans
    }
}
