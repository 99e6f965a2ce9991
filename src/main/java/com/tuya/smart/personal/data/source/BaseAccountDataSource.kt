/*
 * Holds the row builders shared by both account data sources; each reads the current user from
 * TuyaHomeSdk and labels from string resources. Every builder returns a new list on each call, so
 * callers may keep or change the result. The one shared state is list, the time zone catalogue.
 * The request in init writes it when it succeeds, and accountAndPlace and the local
 * placeAndCelsius read it. getAccountMenuList returns null here, and subclasses decide whether to
 * override it.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.R
import com.tuya.smart.personal.base.bean.TimezoneeBean
import com.tuya.smart.personal.base.business.TimeZoneBusiness
import com.tuya.smart.sdk.TuyaSdk
import com.syteno.stencil.bean.IMenuBean
import unnamed.TempUnitHelper

open class BaseAccountDataSource : IAccountDataSource {
    /**
     * One TimeZoneBusiness instance per data source, created before init runs.
     */
    val mTimeZoneBusiness = TimeZoneBusiness()
    /**
     * Starts as an empty list so time zone lookups made before the response arrives find no match
     * instead of failing.
     */
    var list: List<TimezoneeBean>? = ArrayList()


    /**
     * Each new data source sends its own request. The response arrives later, so menus built right
     * after construction show the time zone as not set.
     */
    init {
        mTimeZoneBusiness.requestTimeZone(object : Business.ResultListener<ArrayList<TimezoneeBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<TimezoneeBean>?, apiName: String?) {
                TODO("Not yet implemented")
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<TimezoneeBean>?, apiName: String?) {
                // Swaps in the whole server list at once; readers see either the old list or the
                // new one.
                list = bizResult
            }
        })
    }

    fun accountAndCelsius(): ArrayList<IMenuBean>? {
        val menuBeans: ArrayList<IMenuBean> = ArrayList<IMenuBean>()
        // The unit name is read from TempUnitHelper on each call, so a rebuilt menu reflects unit
        // changes.
        val tempUnit = IMenuBean(R.string.temperature_unit, TempUnitHelper.getTempUnitName(), "", "unit")
        tempUnit.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_temp)
        menuBeans.add(tempUnit)
        return menuBeans
    }

    fun accountAndPlace(): ArrayList<IMenuBean>? {
        val menuBeans: ArrayList<IMenuBean> = ArrayList<IMenuBean>()
        val timezoneId: String
        if (TuyaHomeSdk.getUserInstance().user != null) {
            timezoneId = TuyaHomeSdk.getUserInstance().user!!.timezoneId
        } else {
            timezoneId = ""
        }

        var timeZoneName: String = ""
        // Linear search; the first entry whose timezoneId equals the user's supplies the display
        // name.
        for (bean in list!!) {
            if (bean.timezoneId == timezoneId) {
                timeZoneName = bean.display
                break
            }
        }

        var timeZoneBean: IMenuBean
        // An empty name covers both no user and no matching catalogue entry, and both show the
        // not-set label.
        if (TextUtils.isEmpty(timeZoneName)) {
            timeZoneBean = IMenuBean(
                    R.string.ty_personalcenter_time_zone,
                    TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", "timeZone")
            timeZoneBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_timezone)
        } else {
            timeZoneBean = IMenuBean(
                    R.string.ty_personalcenter_time_zone,
                    timeZoneName, "", "timeZone")
            timeZoneBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_timezone)
        }
        menuBeans.add(timeZoneBean)

        return menuBeans
    }

    fun accountAndSafety(): ArrayList<IMenuBean> {
        val menuBeans: ArrayList<IMenuBean> = ArrayList<IMenuBean>()
        // Unlike the other rows, this one is built from a resolved title string rather than a
        // resource id.
        val password = IMenuBean(MicroContext.getApplication().getString(R.string.account_security),
                "", "1", "account_and_safety")
        // The tag matches the "security" config type used by the remote source.
        password.tag = "security"
        password.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_account)
        menuBeans.add(password)
        return menuBeans
    }

    /**
     * The getter builds a new one-row list on every access; nothing is cached.
     */
    val headMenu: ArrayList<IMenuBean>?
        get() {
            val menuBeans: ArrayList<IMenuBean> = ArrayList<IMenuBean>()
            val head = IMenuBean()
            head.click = "avatar"
            head.tag = "avatar"
            head.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_user_info)
            menuBeans.add(head)
            return menuBeans
        }

    val nickName: String?
        get() {
            // A null user yields "", which callers' TextUtils.isEmpty checks treat like an unset
            // nickname.
            val user: User? = TuyaHomeSdk.getUserInstance().user
            if (user == null) {
                return ""
            }
            return user.nickName
        }

    /**
     * A single-row group tagged "nick" that shows the nickname, or the tap-to-set prompt when the
     * nickname is empty.
     */
    fun nickNameAndPhone(): ArrayList<IMenuBean>? {

        val menuBeans: ArrayList<IMenuBean> = ArrayList<IMenuBean>()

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

    /**
     * The default is null. AccountLocalDataSource inherits this result, and
     * AccountRemoteDataSource replaces it with its config-driven list.
     */
    override fun getAccountMenuList(): List<List<IMenuBean>>? {
        return null
    }
}
