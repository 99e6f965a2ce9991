/*
 * Builds the account security menu as small lists of IMenuBean items, one builder per row type,
 * from the current SDK user, the country config, stored preferences and the pack config. Every
 * builder returns a list holding at most one item, so a caller can pick rows and join them into
 * groups. With no logged-in user, the user-based builders return an empty list. The default
 * safetyMenuList is null, and a subclass can override it. loginVerifyMenu writes isAppOpen and
 * isCheckOn, so those fields hold the result of the last parse done on this instance.
 */
package com.tuya.smart.safety.base.data.source

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.base.bean.CountryBean
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.login.country.api.service.LoginCountryService
import com.tuya.smart.personal.R
import com.tuya.smart.safety.SafetyRouteConstants
import com.tuya.smart.safety.base.model.AccountModel
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.tuyapackconfig.PackConfig
import com.syteno.stencil.bean.IMenuBean
import unnamed.CountryUtils

open class BaseSafetyDataSource : ISafetyDataSource {
    /**
     * Set from mfa appOpen in loginVerifyMenu, and true only when that value equals 1; it decides
     * whether the verify row is shown.
     */
    var isAppOpen = false
    /**
     * Set from mfa personOpen, which is read only when appOpen is present; it picks switch mode 1
     * when true and 2 when false.
     */
    var isCheckOn = false

    /**
     * Returns null here; none of the builders below reads this property.
     */
    override val safetyMenuList: List<List<IMenuBean>>? get() {
        return null
    }

    /**
     * Offers a bind-phone row only when the user has no mobile. With a country config, the row
     * also needs the phone code to be listed or the user not to be email-only. Since mobile is
     * empty, that means the user has no email or has a listed code. Example: with config "10,20",
     * a user with an email, no mobile and phone code "30" gets an empty list; with code "20" the
     * row is added.
     */
    fun bindPhoneMenu(): List<IMenuBean>? {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
       // The elvis return ends the method with an empty list when no user is logged in, so user is
       // non-null below despite its nullable type.
       var  user: User?= TuyaHomeSdk.getUserInstance().user ?: return menuList
        val IMenuBean = IMenuBean()
        val mobile: String? = user?.mobile
        val phoneCode: String?  = user?.phoneCode
        var onlyUseEmail: Boolean = !TextUtils.isEmpty(user?.email) && TextUtils.isEmpty(mobile)
        val service: LoginCountryService =
            MicroContext.getServiceManager().findServiceByInterface(LoginCountryService::class.java.name) as LoginCountryService
        val countryConfig: String? =
            service.getCountryConfig(MicroContext.getApplication())
        // if country code config is nil,the region is not need to filter.
        if (!TextUtils.isEmpty(countryConfig)) {
            // The split yields exact strings, so a phone code matches only when it equals an
            // entry. The !! holds because the isEmpty check above also rejects null.
            val countryCodes: MutableList<String> = countryConfig!!.split(",".toRegex()).toMutableList()

            if ((countryCodes.contains(phoneCode) || !onlyUseEmail) && TextUtils.isEmpty(mobile)
            ) {
                IMenuBean.setTitle(MicroContext.getApplication().getString(R.string.phone_number))
                IMenuBean.setClick("1")
                IMenuBean.setSubTitle(MicroContext.getApplication().getString(R.string.never_bind))
                IMenuBean.setTag("bindPhone")
                IMenuBean.setItemContentDesc(MicroContext.getApplication()
                    .getString(R.string.auto_test_center_phone))
                IMenuBean.setTarget("")
                menuList.add(IMenuBean)

            }
        }
        else {
            // Here only the missing mobile decides; the email and the phone code play no part.
            if (TextUtils.isEmpty(mobile)) {
                IMenuBean.setTitle(MicroContext.getApplication().getString(R.string.phone_number))
                IMenuBean.setClick("1")
                IMenuBean.setSubTitle(MicroContext.getApplication().getString(R.string.never_bind))
                IMenuBean.setTag("bindPhone")
                IMenuBean.setItemContentDesc(MicroContext.getApplication()
                    .getString(R.string.auto_test_center_phone))
                IMenuBean.setTarget("")
                menuList.add(IMenuBean)
            }
        }
        return menuList
    }

    /**
     * Adds the bind-email row only when the user's email is null or empty. A bound email instead
     * yields the row from accountEmailMenu, so one user gets one of the two rows, never both.
     */
    fun bindEmailMenu(): List<IMenuBean>? {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
        val user: User = TuyaHomeSdk.getUserInstance().user ?: return menuList
        val email = user.email
        val IMenuBean = IMenuBean()
        if (TextUtils.isEmpty(email)) {
            IMenuBean.setTitle(MicroContext.getApplication().getString(R.string.login_email))
            IMenuBean.setClick("1")
            IMenuBean.setSubTitle(MicroContext.getApplication().getString(R.string.never_bind))
            IMenuBean.setTag("bindEmail")
            IMenuBean.setItemContentDesc(MicroContext.getApplication()
                .getString(R.string.auto_test_center_phone))
            IMenuBean.setTarget("")
            menuList.add(IMenuBean)
        }
        return menuList
    }

    /**
     * Lists the bound mobile as a row with the number as its subtitle; it covers the users that
     * bindPhoneMenu skips.
     */
    fun accountMobileMenu(): List<IMenuBean>? {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
        val user: User = TuyaHomeSdk.getUserInstance().user ?: return menuList
        val iMenuBean = IMenuBean()
        val mobile = user.mobile
        val phoneCode = user.phoneCode
        var onlyUseEmail: Boolean = !TextUtils.isEmpty(user.email) && TextUtils.isEmpty(mobile)
        val service: LoginCountryService =
            MicroContext.getServiceManager().findServiceByInterface(LoginCountryService::class.java.name) as LoginCountryService
        val countryConfig: String? = service.getCountryConfig(MicroContext.getApplication())
        // if country code config is nil,the region is not need to filter.
        val countryCodes: List<String> = if (TextUtils.isEmpty(countryConfig)) emptyList() else countryConfig!!.split(",".toRegex())
        // Mobile is non-empty here, so onlyUseEmail is false and the phone-code check never
        // decides: a bound number is listed, with or without a config.
        if ((countryCodes.isEmpty() || countryCodes.contains(phoneCode) || !onlyUseEmail) && !TextUtils.isEmpty(mobile)) {
            iMenuBean.setTitle(MicroContext.getApplication().getString(R.string.phone_number))
            iMenuBean.setSubTitle(user.mobile)
            iMenuBean.setClick("")
            iMenuBean.setTag("phoneNumber")
            menuList.add(iMenuBean)
        }
        return menuList
    }

    /**
     * Shows the bound email under the change-email title; unlike the bind rows, it sets no click
     * value or target.
     */
    fun accountEmailMenu(): List<IMenuBean>? {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
        val user = TuyaHomeSdk.getUserInstance().user ?: return menuList
        val email = user.email
        val iMenuBean = IMenuBean()
        if (!TextUtils.isEmpty(email)) {
            iMenuBean.setTitle(MicroContext.getApplication().getString(R.string.login_change_email))
            iMenuBean.setSubTitle(user.email)
            iMenuBean.setTag("email")
            menuList.add(iMenuBean)
        }
        return menuList
    }

    /**
     * Shows the two-step verify switch only for users whose extras hold a setting with mfa appOpen
     * equal to 1. Example: the setting {"mfa":{"appOpen":1,"personOpen":0}} yields one row with
     * switch mode 2, while appOpen 0 yields an empty list.
     */
    fun loginVerifyMenu(): List<IMenuBean>? {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
       var user: User? = TuyaHomeSdk.getUserInstance().user ?: return menuList

        // Users without extras never get the row, and the flag fields are left untouched.
        if (user?.extras == null) {
            return menuList
        }

        // regFrom values 3 through 8 end the method with an empty list. Value 10, which
        // thirdAccountMenu also gives a third-party title, is not in this range.
        for (i in 3..8) {
            if (user?.regFrom == i) {
                return menuList
            }
        }

        if(user?.extras!!.containsKey("setting")){
            try {
                // The object stored under setting is turned into a string and parsed again. A
                // parse failure reported as JSONException is caught below, before any flag is
                // written, so the flags keep their earlier values.
                val setting: JSONObject = JSON.parseObject(user?.extras!!.get("setting").toString())
                if (setting.getJSONObject("mfa") != null) {
                    val mfaData = setting.getJSONObject("mfa")
                    if (null != mfaData.getInteger("appOpen")) {
                        if (mfaData.getInteger("appOpen") == 1) {
                            isAppOpen = true
                        } else {
                            isAppOpen = false
                        }

                        // personOpen is read only inside the appOpen check, so a missing appOpen
                        // leaves both flags at their earlier values.
                        if (null != mfaData.getInteger("personOpen")) {
                            if (mfaData.getInteger("personOpen") == 1) {
                                isCheckOn = true
                            } else {
                                isCheckOn = false
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (isAppOpen) {
            val IMenuBean = IMenuBean()
            IMenuBean.setTag("loginVertify")
            IMenuBean.setTitle(MicroContext.getApplication().getString(R.string.login_twice_vertify_switch))
            if (isCheckOn) {
                IMenuBean.setSwitchMode(1)
            } else {
                IMenuBean.setSwitchMode(2)
            }
            menuList.add(IMenuBean)
        }
        return menuList
    }

    /**
     * Builds the region row from the user's phone code. Each country bean with that code adds its
     * Chinese or English name, chosen by the app locale, and the names are joined with slashes.
     * Example: two beans that share the code give the subtitle "first/second"; no match gives an
     * empty subtitle, but the row is still added. No user gives an empty list, while an empty
     * phone code gives null.
     */
    val oldDomainMenu: List<IMenuBean>? get() {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
        val user: User? = TuyaHomeSdk.getUserInstance().user ?: return menuList

        val phoneCode: String? = user?.phoneCode
        if (TextUtils.isEmpty(phoneCode)) {
            return null
        }
        val builder = StringBuilder()
        val service: LoginCountryService? =
            MicroContext.getServiceManager().findServiceByInterface(
                LoginCountryService::class.java.name
            ) as LoginCountryService?
        val countryBeans: MutableList<CountryBean>? = if (service != null) {
            service.getCountryBeans()
        } else {
            CountryUtils.getCountryBeans(MicroContext.getApplication())
        }
        for (bean in countryBeans!!) {
            if (phoneCode == bean.getCode()) {
                // The separator goes before every name except the first, so no slash leads or
                // trails.
                if (builder.length > 0) {
                    builder.append("/")
                }
                if (TyCommonUtil.isZh(TuyaSdk.getApplication())) {
                    builder.append(bean.getChinese())
                } else {
                    builder.append(bean.getEnglish())
                }
            }
        }
        val IMenuBean = IMenuBean()
        IMenuBean.setItemContentDesc(TuyaSdk.getApplication().getString(R.string.auto_test_center_site))
        IMenuBean.setTitle(TuyaSdk.getApplication().getString(R.string.set_center_account))
        IMenuBean.setSubTitle(builder.toString())
        IMenuBean.setClick("")
        IMenuBean.setTag("region")
        menuList.add(IMenuBean)
        return menuList
    }

    /**
     * Always returns one change-password row, whatever the user.
     */
    fun changePasswordMenu(): List<IMenuBean>? {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
        val IMenuBean = IMenuBean()
        IMenuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_change_login_keyword))
        IMenuBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_changepw))
        IMenuBean.setClick("1")
        IMenuBean.setTag("password")
        menuList.add(IMenuBean)
        return menuList
    }

    /**
     * Maps regFrom to a third-party account title. The values 3, 4, 5, 6, 7 and 10 each have a
     * title; any other value, 8 and 9 included, gives an empty title and so an empty list. The
     * row's subtitle is the SNS nickname.
     */
    fun thirdAccountMenu(): List<IMenuBean>? {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
        val user: User? = TuyaHomeSdk.getUserInstance().user ?: return menuList
        val IMenuBean = IMenuBean()
        IMenuBean.setTag("thirdAccount")
        val title = when (user?.regFrom) {

            3 ->
                MicroContext.getApplication().getString(R.string.account_qq)

            4 ->
                MicroContext.getApplication().getString(R.string.account_weibo)

            5 ->
                MicroContext.getApplication().getString(R.string.account_facebook)

            6 ->
                MicroContext.getApplication().getString(R.string.account_twitter)

            7 ->
                MicroContext.getApplication().getString(R.string.account_wechat)

            10 ->
                MicroContext.getApplication().getString(R.string.account_google)

            else ->
                ""
        }

        if (!TextUtils.isEmpty(title)) {
            IMenuBean.setTitle(title)
            IMenuBean.setSubTitle(user?.snsNickname)
            menuList.add(IMenuBean)
        }
        return menuList
    }

    /**
     * Reads the stored gesture flag, which is false when it was never written. This flag splits
     * the three gesture builders below into two exclusive states.
     */
    fun isSetGesturePassword():Boolean{
        var isSetGesturePassword: Boolean =false
        isSetGesturePassword =
            PreferencesUtil.getBoolean("setting_set_gesture_password", false)
        return isSetGesturePassword
    }

    /**
     * Offers the set-gesture row only when gestures are supported and none is stored yet. Support
     * comes from the pack config, which falls back to the is_gesture_support resource. Once a
     * gesture is stored, this row drops out and the switch and change rows appear instead.
     */
    fun settingGesturePasswordMenu(): List<IMenuBean>? {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
        if (PackConfig.getBoolean(
                "is_gesture_support",
                TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support)
            ) && !isSetGesturePassword()
        ) {
            val IMenuBean = IMenuBean()
            IMenuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_gesture))
            IMenuBean.setSubTitle(MicroContext.getApplication().getString(R.string.ty_gesture_not_set))
            IMenuBean.setItemContentDesc(MicroContext.getApplication()
                .getString(R.string.auto_test_center_gesture))
            IMenuBean.setClick("1")
            IMenuBean.setTag("gestureSetting")
            IMenuBean.setTarget(SafetyRouteConstants.getUri("gesture_guide"))
            menuList.add(IMenuBean)
        }
        return menuList
    }

    /**
     * Uses the same support check but needs a stored gesture. The switch state comes from
     * AccountModel, not from the preference read here.
     */
    fun switchGesturePasswordMenu():  List<IMenuBean>? {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
        if (PackConfig.getBoolean(
                "is_gesture_support",
                TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support)
            ) && isSetGesturePassword()
        ) {
            val IMenuBean = IMenuBean()
            IMenuBean.setTag("gestureSwitch")
            IMenuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_gesture))
            if (AccountModel.isNeedInputGesturePassword()) {
                IMenuBean.setSwitchMode(1)
            } else {
                IMenuBean.setSwitchMode(2)
            }
            IMenuBean.setItemContentDesc(MicroContext.getApplication()
                .getString(R.string.auto_test_center_gesture))
            IMenuBean.setSwitchBtnContentDesc(MicroContext.getApplication()
                .getString(R.string.auto_test_gesture_password_open))
            menuList.add(IMenuBean)
        }
        return menuList
    }

    /**
     * Uses the same condition as switchGesturePasswordMenu, so the two rows appear together or not
     * at all; this row carries the change_gesture route as its target.
     */
    fun changeGesturePasswordMenu(): List<IMenuBean>? {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
        if (PackConfig.getBoolean(
                "is_gesture_support",
                TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support)
            ) && isSetGesturePassword()
        ) {
            val IMenuBean = IMenuBean()
            IMenuBean.setTag("gestureChange")
            IMenuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_change_gesture))
            IMenuBean.setItemContentDesc(MicroContext.getApplication()
                .getString(R.string.auto_test_center_change_gesture))
            IMenuBean.setClick("1")
            IMenuBean.setTarget(SafetyRouteConstants.getUri("change_gesture"))
            menuList.add(IMenuBean)
        }
        return menuList
    }

    /**
     * Always returns one terminate-account row tagged close, with no user check.
     */
    fun addmenuTerminateAccount(): List<IMenuBean>? {
        val menuList: MutableList<IMenuBean> = ArrayList<IMenuBean>()
        val IMenuBean = IMenuBean()
        IMenuBean.setTag("close")
        IMenuBean.setTitle(MicroContext.getApplication().getString(R.string.terminate_account))
        IMenuBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_blockup))
        IMenuBean.setClick("1")
        menuList.add(IMenuBean)
        return menuList
    }
}
