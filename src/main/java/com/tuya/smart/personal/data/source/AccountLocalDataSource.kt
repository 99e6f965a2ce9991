/*
 * Builds the account screen's menu groups from hard-coded rows. headAndNickName and
 * placeAndCelsius are local variants of the base builders: the first adds a leading spacer to the
 * avatar and nickname rows, and the second pairs the temperature unit with the time zone.
 * getDefaultMenuBeans combines these into three groups, with the base accountAndSafety as the
 * middle group. getAccountMenuList only delegates to the base implementation, which returns null.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.R
import com.tuya.smart.sdk.TuyaSdk
import com.syteno.stencil.bean.IMenuBean
import unnamed.TempUnitHelper

class AccountLocalDataSource : BaseAccountDataSource() {

    /**
     * The outer list holds the groups in display order: spacer, avatar and nickname first, then
     * account security, then temperature unit and time zone.
     */
    private fun getDefaultMenuBeans(): List<List<IMenuBean>> {
        val menuBeans: MutableList<List<IMenuBean>> = ArrayList()
        menuBeans.add(headAndNickName())
        menuBeans.add(accountAndSafety())
        menuBeans.add(placeAndCelsius())
        return menuBeans
    }

    private fun headAndNickName(): ArrayList<IMenuBean> {
        val menuBeans: ArrayList<IMenuBean> = ArrayList<IMenuBean>()
        // For "empty" rows titleSize carries the spacer height, as in the remote source's
        // getEmptyMenuBean, so this spacer is 16 high.
        val empty = IMenuBean()
        empty.tag = "empty"
        empty.titleSize = 16
        menuBeans.add(empty)

        val head = IMenuBean()
        head.click = "avatar"
        head.tag = "avatar"
        head.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_user_info)
        menuBeans.add(head)
        val nickName = nickName
        val nkName: String?
        if (TextUtils.isEmpty(nickName)) {
            nkName = MicroContext.getApplication().getString(R.string.click_set_neekname)
        } else {
            nkName = nickName
        }
        val nickNameBeans = IMenuBean(R.string.ty_add_share_nickname, nkName, "", "nick")
        nickNameBeans.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_nickname)
        menuBeans.add(nickNameBeans)
        return menuBeans
    }

    private fun placeAndCelsius(): ArrayList<IMenuBean> {
        val menuBeans: ArrayList<IMenuBean> = ArrayList<IMenuBean>()
        val timezoneId: String
        // Without a logged-in user the id is "", and the lookup below finds a name only if a
        // loaded entry also has an empty id.
        if (TuyaHomeSdk.getUserInstance().user != null) {
            timezoneId = TuyaHomeSdk.getUserInstance().user!!.timezoneId
        } else {
            timezoneId = ""
        }
        val tempUnit = IMenuBean(R.string.temperature_unit, TempUnitHelper.getTempUnitName(), "", "unit")
        tempUnit.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_temp)
        menuBeans.add(tempUnit)
        var timeZoneName: String = ""
        // list is filled by the base class's asynchronous time zone request and starts empty, so
        // until that request succeeds no name is found.
        for (bean in list!!) {
            if (bean.timezoneId == timezoneId) {
                timeZoneName = bean.display
                break
            }
        }

        var timeZoneBean: IMenuBean
        // For example, a user timezoneId equal to an entry's timezoneId shows that entry's display
        // text; otherwise the row shows the not-set string.
        if (TextUtils.isEmpty(timeZoneName)) {
            timeZoneBean = IMenuBean(
                    R.string.ty_personalcenter_time_zone,
                    TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set),
                    "",
                    "timeZone")
            timeZoneBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_timezone)
        } else {
            timeZoneBean = IMenuBean(
                    R.string.ty_personalcenter_time_zone,
                    timeZoneName,
                    "",
                    "timeZone")
            timeZoneBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_timezone)
        }
        menuBeans.add(timeZoneBean)

        return menuBeans
    }

    /**
     * The override only defers to BaseAccountDataSource, so this source yields null.
     */
    override fun getAccountMenuList(): List<List<IMenuBean>>? {
        return super.getAccountMenuList()
    }


}
