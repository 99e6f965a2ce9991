/*
 * Builds the list of social login SocialItemBean entries, choosing providers by market and by
 * which credentials are configured. initSocialLogin first reads a region value from the
 * application's manifest metadata. For the China market it adds QQ and WeChat, but only when the
 * region is not international and that provider's app key string is non-empty. Otherwise it adds
 * Twitter and Facebook when their SocialLoginManager instances report support for the given
 * context, and Google when both its key and secret resolve non-empty. Each item gets its label,
 * icon, key, secret, tag and contentDes text from string and drawable resources.
 */
package com.tuya.smart.login.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.login.sdk.R
import com.tuya.smart.login.sdk.bean.SocialItemBean
import com.tuya.smart.socialloginmanager.SocialLoginManager
import com.tuya.smart.tuyapackconfig.PackConfig

object SocialLoginDataUtil {
    /**
     * True when the string resource is non-empty; used to check that a provider's app key resource
     * is filled in.
     */
    private fun isExist(resId: Int, mContext: Context): Boolean {
        return !TextUtils.isEmpty(mContext.getString(resId))
    }

    /**
     * Reads key and secret from PackConfig with the string resources passed as defaults; Google
     * counts as supported only if both come back non-empty.
     */
    private fun isSupportGoogle(mContext: Context): Boolean {
        val googleAppKey =
            PackConfig.getString("googleAppKey", mContext.getString(R.string.googleAppKey))
        val googleAppSecret =
            PackConfig.getString("googleAppSecret", mContext.getString(R.string.googleAppSecret))
        return !TextUtils.isEmpty(googleAppKey) && !TextUtils.isEmpty(googleAppSecret)
    }

    /**
     * 组装登录方式
     */
    fun initSocialLogin(
        mContext: Context,
        isChina: Boolean
    ): ArrayList<SocialItemBean> {
        val viewPagerList = ArrayList<SocialItemBean>()
        // Either manager may be null, and the else branch checks for that before asking about
        // support.
        val twitterLoginInstance = SocialLoginManager.getTwitterLoginInstance()
        val facebookLoginInstance = SocialLoginManager.getFacebookLoginInstance()
        // Defaults to international, so if the package lookup throws, the China branch adds no QQ
        // or WeChat items.
        var region: String? = "international"
        try {
            val appInfo = MicroContext.getApplication().packageManager.getApplicationInfo(
                MicroContext.getApplication().packageName,
                PackageManager.GET_META_DATA
            )
            // When metaData or the region entry is missing, toString on the null gives the text
            // "null", which is not "international" and so lets the China-market providers through.
            region = (appInfo.metaData?.getString("region") as String?).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // The China market offers only QQ and WeChat; every other market offers only Twitter,
        // Facebook and Google.
        if (isChina) {
            val isQQExist: Boolean = isExist(R.string.qqAppKey, mContext)
            val isWXExist: Boolean = isExist(R.string.wxAppKey, mContext)
            // Example: isChina true with region "international" returns an empty list even when
            // both app keys exist.
            if ("international" != region) {
                if (isQQExist) {
                    val seasItem = SocialItemBean()
                    seasItem.info = mContext.getString(R.string.ty_login_qq)
                    seasItem.icon = R.drawable.login_qq_style2
                    seasItem.key = mContext.getString(R.string.qqAppKey)
                    seasItem.secret = mContext.getString(R.string.qqAppSecret)
                    seasItem.tag = Constants.SOCIAL_QQ
                    seasItem.contentDes = mContext.getString(R.string.auto_test_login_QQ)
                    viewPagerList.add(seasItem)
                }
                if (isWXExist) {
                    val seasItem = SocialItemBean()
                    seasItem.info = mContext.getString(R.string.ty_login_wechat)
                    seasItem.icon = R.drawable.login_wechat_style2
                    seasItem.key = mContext.getString(R.string.wxAppKey)
                    seasItem.secret = mContext.getString(R.string.wxAppSecret)
                    seasItem.tag = Constants.SOCIAL_WECHAT
                    seasItem.contentDes = mContext.getString(R.string.auto_test_login_weixin)
                    viewPagerList.add(seasItem)
                }
            }
        } else {
            // mContext as? Activity passes null when the context is not an Activity.
            if (null != twitterLoginInstance && twitterLoginInstance.supportTwitter(mContext as? Activity)) {
                val seasItem = SocialItemBean()
                seasItem.info = mContext.getString(R.string.ty_login_tw)
                seasItem.icon = R.drawable.login_twitter_style2
                seasItem.key = mContext.getString(R.string.twAppKey)
                seasItem.secret = mContext.getString(R.string.twAppSecret)
                seasItem.tag = Constants.SOCIAL_TWITTER
                seasItem.contentDes = mContext.getString(R.string.auto_test_login_twitter)
                viewPagerList.add(seasItem)
            }
            if (null != facebookLoginInstance && facebookLoginInstance.supportFacebook(mContext as? Activity)) {
                val seasItem = SocialItemBean()
                seasItem.info = mContext.getString(R.string.ty_login_fb)
                seasItem.icon = R.drawable.login_facebook_style2
                seasItem.key = mContext.getString(R.string.fbAppKey)
                seasItem.secret = mContext.getString(R.string.fbAppSecret)
                seasItem.tag = Constants.SOCIAL_FACEBOOK
                seasItem.contentDes = mContext.getString(R.string.auto_test_login_facebook)
                viewPagerList.add(seasItem)
            }
            // The Google item sets no info or contentDes. Its key and secret come from the string
            // resources, not from the PackConfig values checked above.
            if (isSupportGoogle(mContext = mContext)) {
                val seasItem = SocialItemBean()
                seasItem.icon = R.drawable.login_google_style2
                seasItem.key = mContext.getString(R.string.googleAppKey)
                seasItem.secret = mContext.getString(R.string.googleAppSecret)
                seasItem.tag = Constants.SOCIAL_GOOGLE
                viewPagerList.add(seasItem)
            }
        }
        // Items keep insertion order, either QQ then WeChat or Twitter, Facebook, Google; the list
        // is empty when nothing qualifies.
        return viewPagerList
    }
}
