/*
 * Builds the account and security settings screen in code, as four sections in a fixed order:
 * account identity rows, the `oldDomainMenu` section, password and verification rows, and the
 * `addmenuTerminateAccount` section. Each row is an `IMenuBean`. Its tag names the row, and its
 * click and target fields decide whether it is tappable and where it routes. Row contents come
 * from the current user record, a pack config flag and the country config service, and they are
 * read again on every access. With no user, the account section comes back empty and the password
 * section holds only the password and gesture rows.
 */
package com.tuya.smart.safety.base.data.source

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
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

class SafetyLocalDataSource : BaseSafetyDataSource() {

    /**
     * A getter with no backing field, so every read rebuilds all sections from the current user
     * and flags.
     */
    override val safetyMenuList: List<List<IMenuBean>>?
        get() = defaultMenuBeans

    private val defaultMenuBeans: List<List<IMenuBean>>
        get() {
            // The order of the `add` calls is the order the sections appear; `!!` throws a
            // `NullPointerException` if a section builder returns null.
            val menuBeanList: MutableList<List<IMenuBean>> = ArrayList()
            var menuBeans: List<IMenuBean>?
            menuBeans = addAccount()
            menuBeanList.add(menuBeans!!)
            menuBeans = oldDomainMenu
            menuBeanList.add(menuBeans!!)
            menuBeans = rePassword()
            menuBeanList.add(menuBeans)
            menuBeans = addmenuTerminateAccount()
            menuBeanList.add(menuBeans!!)
            return menuBeanList
        }

    /**
     * Always starts with the change-password row. Gesture rows follow only when gesture support is
     * on. A login-verification switch is appended last only when the user's stored settings enable
     * it at app level.
     */
    private fun rePassword(): List<IMenuBean> {
        val rePasswordList = ArrayList<IMenuBean>()
        var menuBean = IMenuBean()
        menuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_change_login_keyword))
        menuBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_changepw))
        menuBean.setClick("1")
        menuBean.setTag("password")
        rePasswordList.add(menuBean)
        // The `PackConfig` value takes precedence; the bundled boolean resource is only the
        // default when the pack has no `is_gesture_support` entry.
        val isGestureSupport = PackConfig.getBoolean("is_gesture_support", TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support))
        if (isGestureSupport == true) {
            // With a gesture password set there are two rows: an on/off switch (mode 1 when
            // `AccountModel.isNeedInputGesturePassword` is true, else 2) and a row routing to
            // `change_gesture`. Without one there is a single setup row routing to
            // `gesture_guide`.
            if (isSetGesturePassword() == true) {
                menuBean = IMenuBean()
                menuBean.setTag("gestureSwitch")
                menuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_gesture))
                if (AccountModel.isNeedInputGesturePassword == true) {
                    menuBean.setSwitchMode(1)
                } else {
                    menuBean.setSwitchMode(2)
                }
                menuBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_gesture))
                menuBean.setSwitchBtnContentDesc(MicroContext.getApplication().getString(R.string.auto_test_gesture_password_open))
                rePasswordList.add(menuBean)
                menuBean = IMenuBean()
                menuBean.setTag("gestureChange")
                menuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_change_gesture))
                menuBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_change_gesture))
                menuBean.setClick("1")
                menuBean.setTarget(SafetyRouteConstants.getUri("change_gesture"))
                rePasswordList.add(menuBean)
            } else {
                menuBean = IMenuBean()
                menuBean.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_gesture))
                menuBean.setSubTitle(MicroContext.getApplication().getString(R.string.ty_gesture_not_set))
                menuBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_gesture))
                menuBean.setClick("1")
                menuBean.setTag("gestureSetting")
                menuBean.setTarget(SafetyRouteConstants.getUri("gesture_guide"))
                rePasswordList.add(menuBean)
            }
        }
        // With no user, or a user without extras, the list stops after the password and gesture
        // rows.
        val user: User = TuyaHomeSdk.getUserInstance().getUser() ?: return rePasswordList
        val extras: Map<String, Any?>? = user.getExtras()
        if (extras == null) return rePasswordList

        // No login verification entry for these registration sources
        val blockRegFrom = intArrayOf(3, 4, 5, 6, 7, 8)
        // Registration codes 3 to 8 return before any verification row; `addAccount` maps codes 3
        // to 7 to third-party account titles.
        for (blockFrom in blockRegFrom) {
            if (user.regFrom == blockFrom) {
                return rePasswordList
            }
        }
        // Expects extras of the form `setting = {"mfa":{"appOpen":1,"personOpen":0}}`;
        // `personOpen` is read only when `appOpen` is present. Malformed JSON is printed and
        // skipped. `isAppOpen` and `isCheckOn` are assigned here rather than declared, so when
        // `setting` is absent they keep whatever values they already held.
        if (extras.containsKey("setting")) {
            try {
                val settingObj: JSONObject = JSON.parseObject(extras["setting"].toString())
                if (settingObj.getJSONObject("mfa") != null) {
                    val mfaObj: JSONObject = settingObj.getJSONObject("mfa")
                    if (mfaObj.getInteger("appOpen") != null) {
                        isAppOpen = mfaObj.getInteger("appOpen")?.toInt() == 1
                        if (mfaObj.getInteger("personOpen") != null) {
                            isCheckOn = mfaObj.getInteger("personOpen")?.toInt() == 1
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Example: `appOpen` 1 and `personOpen` 0 give `isAppOpen` true and `isCheckOn` false, so
        // a `loginVertify` row is added with switch mode 2.
        if (isAppOpen) {
            menuBean = IMenuBean()
            menuBean.setTag("loginVertify")
            menuBean.setTitle(MicroContext.getApplication().getString(R.string.login_twice_vertify_switch))
            if (isCheckOn == true) {
                menuBean.setSwitchMode(1)
            } else {
                menuBean.setSwitchMode(2)
            }
            rePasswordList.add(menuBean)
        }
        return rePasswordList
    }


    /**
     * Returns an empty list when there is no user. Otherwise it returns a spacer row, then a phone
     * row if the country rule allows it, then an email row in every case, then a third-party row
     * when `regFrom` has a known title.
     */
    fun addAccount(): List<IMenuBean>? {
        val accountList: MutableList<IMenuBean> = ArrayList()
        val user: User = TuyaHomeSdk.getUserInstance().user ?: return accountList
        val menuBean = IMenuBean()
        menuBean.setTag("empty")
        menuBean.setTitleSize(16)
        accountList.add(menuBean)

        val menuKeyMobile = IMenuBean()
        val phoneNumber = user.getMobile()
        val phoneCode = user.getPhoneCode()
        val email = user.getEmail()
        // True only for a user with an email but no mobile number.
        var useEmail = !TextUtils.isEmpty(email) && TextUtils.isEmpty(phoneNumber)
        val loginCountryService = MicroContext.getServiceManager().findServiceByInterface<LoginCountryService>(LoginCountryService::class.java.getName())
        val countryList = loginCountryService.getCountryConfig(MicroContext.getApplication())
        if (!TextUtils.isEmpty(countryList)) {
            val list = countryList.split(",".toRegex()).toTypedArray()
            // Recomputed when a country list is configured: true if the phone code is listed, or
            // if the first rule was false. Example: list "86,1" with phone code "44" and email
            // only gives false || false = false, so no phone row. The same list with a bound
            // mobile gives false || true = true.
            useEmail = list.contains(phoneCode) || useEmail == false
        }
        // With no country config, no filtering applies: a bind prompt or the bound number.
        if (TextUtils.isEmpty(countryList) || useEmail == true) {
            // An empty number becomes a tappable bind prompt with tag `bindPhone`; a bound number
            // is shown read-only under tag `phoneNumber`.
            if (TextUtils.isEmpty(phoneNumber)) {
                menuKeyMobile.setTitle(MicroContext.getApplication().getString(R.string.phone_number))
                menuKeyMobile.setClick("1")
                menuKeyMobile.setSubTitle(MicroContext.getApplication().getString(R.string.never_bind))
                menuKeyMobile.setTag("bindPhone")
                menuKeyMobile.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_phone))
                menuKeyMobile.setTarget("")
            } else {
                menuKeyMobile.setTitle(MicroContext.getApplication().getString(R.string.phone_number))
                menuKeyMobile.setSubTitle(user.getMobile())
                menuKeyMobile.setClick("")
                menuKeyMobile.setTag("phoneNumber")
            }
            accountList.add(menuKeyMobile)
        }

        val menuKeyEmail = IMenuBean()
        // A bound email is shown as the subtitle under tag `email`; otherwise a tappable bind
        // prompt with tag `bindEmail` is added. Either way an email row is always present.
        if (!TextUtils.isEmpty(email)) {
            menuKeyEmail.setTitle(MicroContext.getApplication().getString(R.string.login_change_email))
            menuKeyEmail.setSubTitle(user.getEmail())
            menuKeyEmail.setTag("email")
        } else {
            menuKeyEmail.setTitle(MicroContext.getApplication().getString(R.string.login_email))
            menuKeyEmail.setClick("1")
            menuKeyEmail.setSubTitle(MicroContext.getApplication().getString(R.string.never_bind))
            menuKeyEmail.setTag("bindEmail")
            menuKeyEmail.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_phone))
            menuKeyEmail.setTarget("")
        }
        accountList.add(menuKeyEmail)

        var title = ""
        val thirdParty = IMenuBean()
        thirdParty.setTag("thirdAccount")
        // Codes not listed, including 8, leave `title` empty, so no third-party row is added.
        when (user.getRegFrom()) {
            10 -> title = MicroContext.getApplication().getString(R.string.account_google)
            3 -> title = MicroContext.getApplication().getString(R.string.account_qq)
            7 -> title = MicroContext.getApplication().getString(R.string.account_wechat)
            4 -> title = MicroContext.getApplication().getString(R.string.account_weibo)
            5 -> title = MicroContext.getApplication().getString(R.string.account_facebook)
            6 -> title = MicroContext.getApplication().getString(R.string.account_twitter)
            else -> {
            }
        }
        if (!TextUtils.isEmpty(title)) {
            thirdParty.setTitle(title)
            // The subtitle is the user's social-network nickname for that account type.
            thirdParty.setSubTitle(user.getSnsNickname())
            accountList.add(thirdParty)
        }
        return accountList
    }
}
