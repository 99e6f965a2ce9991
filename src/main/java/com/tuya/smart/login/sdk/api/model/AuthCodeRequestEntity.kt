package com.tuya.smart.login.sdk.api.model

import com.tuya.smart.login.sdk.api.enums.AccountTypeEnum
import com.tuya.smart.login.sdk.api.enums.AuthCodeViewTypeEnum

/**
 * @description  请求验证码实体类
 */
data class AuthCodeRequestEntity(
    var viewViewType: AuthCodeViewTypeEnum,
    var account: String?,
    var countryCode: String?,
    var region: String?,
    var authCode: String?,
    var password: String?,
    var accoutType: AccountTypeEnum? = null,
    var sid: String? = null

)
