/*
 * Serves the settings screen through the router, the home SDK and SettingRepositoryImpl. Menu taps
 * are dispatched by tag, while logout and user-info refresh forward their results to optional
 * caller callbacks. The menu list comes straight from the repository.
 */
package com.tuya.com.personal_setting.data

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personalsdk.usecase.ITuyaSettingUseCase
import com.tuya.smart.sdk.api.IResultCallback
import com.syteno.stencil.bean.MenuBean
import unnamed.UserLogoutHelper

class TuyaDefaultSettingUseCase(var mContext: Context) : ITuyaSettingUseCase {
    var settingRepository = SettingRepositoryImpl()


    override fun getCacheSize(): String? {
        return ""
    }

    override fun clearCache() {
    }

    /**
     * A null menu throws at the !! on tag. "cache" sends the global clear event before clearCache,
     * "about" routes only when its URI is non-empty, and any other tag routes menu.uri directly.
     */
    override fun executeMenuBean(menu: MenuBean?) {
        val tag: String = menu!!.tag
        if (tag == "cache") {
            UrlRouter.sendEvent("global_clear_event")
            clearCache()
        } else if (tag == "about") {
            gotoUrlActivity(menu)
        } else {
            UrlRouter.execute(mContext, menu.uri)
        }
    }


    /**
     * Wraps the caller's listener, so a null listener simply drops the logout result.
     */
    override fun exitLogin(listener: ILogoutCallback?) {
        UserLogoutHelper.logout(object : ILogoutCallback {
            override fun onError(errorCode: String, errorMsg: String) {
                listener?.onError(errorCode, errorMsg)
            }

            override fun onSuccess() {
                listener?.onSuccess()
            }
        })
    }

    /**
     * The cast needs a non-null ArrayList from the repository; a null result or another list type
     * throws here.
     */
    override fun getSettingMenuLit(): ArrayList<MenuBean?>? {
        return settingRepository.getSettingMenuList() as ArrayList<MenuBean?>
    }

    override fun updateUserInfo(callback: IResultCallback?) {
        TuyaHomeSdk.getUserInstance().updateUserInfo(object : IResultCallback {
            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onError(code: String, error: String) {
                callback?.onError(code, error)
            }
        })

    }

    private fun gotoUrlActivity(menuBean: MenuBean) {
        val uri = menuBean.getUri()
        if (TextUtils.isEmpty(uri)) return
        UrlRouter.execute(mContext, uri)
    }

}
