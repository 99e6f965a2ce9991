package com.tuya.smart.login.sdk.api.model

/**
 * @description 密码登陆实体类
 */
data class LoginRequestEntity(
    var username: String?,
    var password: String?,
    var countryCode: String?,
    var region: String?,
    var mfaCode: String? = null
)
