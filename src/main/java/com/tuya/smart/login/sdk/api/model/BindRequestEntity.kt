/*
 * Bind request data where only the account type is non-nullable and must be given.
 */
package com.tuya.smart.login.sdk.api.model

import com.tuya.smart.login.sdk.api.enums.AccountTypeEnum

data class BindRequestEntity(
    var account: String?,
    var countryCode: String?,
    var sid: String?,
    var authCode: String?,
    var accountType: AccountTypeEnum,
)
