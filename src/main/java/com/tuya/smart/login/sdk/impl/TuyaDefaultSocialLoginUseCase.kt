/*
 * Starts a third-party social login for a chosen provider type. The type picks a platform key and
 * a router scheme, and a router request is built with a bundle of app keys and secrets copied from
 * string resources. That request is executed for every supported provider except Twitter and
 * Facebook, which are handed straight to their SocialLoginManager instances with the caller's
 * country code.
 */
package com.tuya.smart.login.sdk.impl

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.login.sdk.R
import com.tuya.smart.login.sdk.api.enums.SocialLoginTypeEnum
import com.tuya.smart.login.sdk.api.model.SocialLoginRequestEntity
import com.tuya.smart.login.sdk.api.usecase.ITuyaSocialLoginUseCase
import com.tuya.smart.login.sdk.data.SocialLoginRepository
import com.tuya.smart.socialloginmanager.SocialLoginManager

class TuyaDefaultSocialLoginUseCase : ITuyaSocialLoginUseCase {

    val socialLoginRepository = SocialLoginRepository()

    /**
     * Delegates entirely to the repository and passes the isChina flag through unchanged.
     */
    override fun loadSocialLogins(context: Context, isChina: Boolean): List<SocialLoginRequestEntity> = socialLoginRepository.getSocialLoginRequestEntityList(context, isChina)

    override fun socialLoginWithType(context: Context, type: SocialLoginTypeEnum, countryCode: String, requestCode: Int) {
        val activity = context

        // Google is the only provider that uses a different scheme. An unlisted type leaves
        // platformKey empty, so nothing is launched.
        var scheme = "social"
        val platformKey = when (type) {
            SocialLoginTypeEnum.FACEBOOK -> "social_facebook"
            SocialLoginTypeEnum.GOOGLE -> {
                scheme = "google_social"
                "social_google"
            }
            SocialLoginTypeEnum.QQ -> "social_qq"
            SocialLoginTypeEnum.WECHAT -> "social_wechat"
            SocialLoginTypeEnum.TWITTER -> "social_twitter"

            else -> ""
        }
        if (platformKey.isNotEmpty()) {
            val tempBundle = Bundle()
            // originKey and newKey are parallel arrays: the resource at index i is stored under
            // the key at index i. Both must keep the same order and at least seven entries for the
            // 0..6 loop below.
            val originKey = intArrayOf(R.string.wxAppKey, R.string.qqAppKey, R.string.twAppKey, R.string.twAppSecret,
                    R.string.instagram_client_id, R.string.instagram_client_secret, R.string.instagram_redirect_uri)
            val tempBuilder = UrlRouter.makeBuilder(activity, scheme).putString("platform_key", platformKey)
            val newKey = arrayOf("wx_app_id", "qq_app_id", "twitter_key", "twitter_secret", "instagram_id",
                    "instagram_secret", "instagram_uri")
            for (i in 0..6) {
                tempBundle.putString(newKey[i], MicroContext.getApplication().getString(originKey[i]))
            }
            tempBuilder.setRequestCode(requestCode)
            tempBuilder.putExtras(tempBundle)

            if ("social_twitter" == platformKey) {
                //execute twitter login
                SocialLoginManager.getTwitterLoginInstance()?.twitterLogin(activity as? Activity, countryCode)
            } else if ("social_facebook" == platformKey) {
                //execute facebook login
                SocialLoginManager.getFacebookLoginInstance()?.facebookLogin(activity as? Activity, countryCode)
            } else {
                UrlRouter.execute(tempBuilder)
            }
        }
    }
}
