/*
 * Builds the "my page" menu from either a local or a remote data source and adjusts the converted
 * MenuBean items through change. The source is fixed at construction: a null or empty "my" section
 * in configList.json selects the local source. getMenuList passes this object to MenuUtils as the
 * conversion hook. change sets event names and red-dot flags from an item's icon, click and tag
 * values and from cached message flags.
 */
package com.tuya.smart.personal.data

import android.text.TextUtils
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.personal.base.utils.MenuUtils
import com.tuya.smart.personal.data.source.BaseMyPageDataSource
import com.tuya.smart.personal.data.source.MyPageLocalDataSource
import com.tuya.smart.personal.data.source.MyPageRemoteDataSource
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean
import unnamed.KeyValueCache

class MyPageRepositoryImpl : IMyPageRepository, MenuUtils.ChangeToMenuBeans {

    var myPageDataSource: BaseMyPageDataSource

    init {
        val serverList = PersonalMenuJsonFileParser.readJsonFileAndParse(
                "configList.json",
                "my")

        if (serverList == null || serverList.isEmpty()) {
            myPageDataSource = MyPageLocalDataSource()
        } else {
            myPageDataSource = MyPageRemoteDataSource()
        }
    }

    /**
     * Checks run in order, and each may overwrite an eventName or isNeedShowRedDot set by an
     * earlier one; for example, an item with icon personal_me_verify and click scan ends up with
     * the scan event name.
     */
    override fun change(menuBean: MenuBean, iMenuBean: IMenuBean) {
        if ("personal_me_verify" == iMenuBean.icon) {
            menuBean.eventName = "event_profile_phone";
        }
        iMenuBean.click?.apply {
            when (this) {
                "scan" -> {
                    menuBean.eventName = "5f41264617d4e0abbe955c91be405b15"
                }
                "family" -> {
                    menuBean.eventName = "12CcnbbvnPSaJjkkhgLba"
                }
                "more_service" -> {
                    menuBean.eventName = "4VzodLLDpFRLVXFuMflAJ"
                }
                "help_center" -> {
                    menuBean.eventName = "3d3afeb5377d0eb737f1bbb164f76ec4"
                }
                "message" -> {
                    menuBean.eventName = "4OvyEdiLK9KUNq1AQiHZM"
                }
                "setting" -> {
                    menuBean.eventName = "4Hvstmb44rDapaK1nprXT"
                }
            }
        }
        // The red dot for the big message icon comes from the cached message_has_new flag; a later
        // "message" tag check can replace it.
        if ("personal_icon_big_message" == iMenuBean.icon) {
            val hasNew = KeyValueCache.getBoolean("message_has_new")
            menuBean.isNeedShowRedDot = hasNew
        }
        if (!TextUtils.isEmpty(iMenuBean.tag)
                && "taste" == iMenuBean.tag) {
            iMenuBean.tag.apply {
                when (this) {
                    "taste" -> {
                        menuBean.eventName = "event_experience_in_person_center"
                    }
                    "scan" -> {
                        menuBean.eventName = "event_scan_enter"
                    }
                }
            }
        }
        // The dot shows if any of the three preference flags is true; the lookups stop at the
        // first true one, and each flag defaults to false when unset.
        if ("message" == iMenuBean.tag) {
            var hasNew = PreferencesUtil.getBoolean("message_alarm_has_new", false)
            if (!hasNew) {
                hasNew = PreferencesUtil.getBoolean("message_family_has_new", false)
                if (!hasNew) {
                    hasNew = PreferencesUtil.getBoolean("message_notification_has_new", false)
                }
            }
            menuBean.isNeedShowRedDot = hasNew
        }
        // The help center dot reflects only the feedback flag.
        if ("personal_icon_big_help_center" == iMenuBean.icon) {
            val hasNew = PreferencesUtil.getBoolean("message_feedback_new", false)
            menuBean.isNeedShowRedDot = hasNew
        }
    }

    override fun getMenuList(): ArrayList<MenuBean> {
        // The local source uses the personal-menu converter and any other source the generic
        // converter; both receive this object as the hook.
        if (myPageDataSource is MyPageLocalDataSource) {
            return MenuUtils.IPersonalMenuBeansChangeToMenuBeans(
                    (myPageDataSource as MyPageLocalDataSource).pageMenuList, this) as ArrayList<MenuBean>
        } else {
            return MenuUtils.IMenuBeansChangeToMenuBeans(myPageDataSource.pageMenuList, this) as ArrayList<MenuBean>
        }
    }
}
