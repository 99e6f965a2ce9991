/*
 * Enumerates the third-party sign-in providers available for social login, plus MORE.
 */
package com.tuya.smart.login.sdk.api.enums

/**
 * @description 第三方登录类型枚举类
 */
enum class SocialLoginTypeEnum {
    WECHAT,
    QQ,
    FACEBOOK,
    TWITTER,
    APPLE_ID,
    GOOGLE,
    MORE,

}
