package com.tuya.smart.login.sdk.api.model

import com.tuya.smart.login.sdk.api.enums.AccountTypeEnum
import com.tuya.smart.login.sdk.api.enums.PasswordViewTypeEnum

/**
 * @Description 密码方式注册、修改密码等请求
 */
data class PasswordRequestEntity(
    var account: String?,
    var countryCode: String?,
    var region: String?,
    var authCode: String?,
    var password: String?,
    var viewType: PasswordViewTypeEnum,
    var accoutType: AccountTypeEnum? = null
)
