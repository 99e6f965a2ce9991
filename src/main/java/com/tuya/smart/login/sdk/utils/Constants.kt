/*
 * Holds shared string keys and integer codes for the login module. These include keys named for
 * the platform and for each provider's credentials, a login flag key, a bind-email style name and
 * a bind-phone request code, plus tags that identify each social login provider.
 */
package com.tuya.smart.login.sdk.utils

/**
 * Description : 数据实体常量
 */
object Constants {

    const val PLATFORM_KEY = "platform_key"
    const val INTENT_KEY_QQ_APP_ID = "qq_app_id"
    const val INTENT_KEY_WX_APP_ID = "wx_app_id"
    const val INTENT_KEY_TWITTER_KEY = "twitter_key"
    const val INTENT_KEY_TWITTER_SECRET = "twitter_secret"
    const val INTENT_KEY_INSTAGRAM_ID = "instagram_id"
    const val INTENT_KEY_INSTAGRAM_URI = "instagram_uri"
    const val INTENT_KEY_INSTAGRAM_SECRET = "instagram_secret"
    const val KEY_ISLOGIN = "islogin"

    const val ACTIVITY_BIND_EMAIL_STYLE1 = "bind_email_style"

    const val REQUEST_BIND_PHONE = 1001

    /**
     * SocialLoginDataUtil stores these tags in SocialItemBean.tag so each built item can be told
     * apart by provider.
     */
    const val SOCIAL_WECHAT = "social_wechat"
    const val SOCIAL_FACEBOOK = "social_facebook"
    const val SOCIAL_TWITTER = "social_twitter"
    const val SOCIAL_GOOGLE = "social_google"
    const val SOCIAL_INSTAGRAM = "social_instagram"
    const val SOCIAL_QQ = "social_qq"
    const val SOCIAL_WEIBO = "social_weibo"
}
