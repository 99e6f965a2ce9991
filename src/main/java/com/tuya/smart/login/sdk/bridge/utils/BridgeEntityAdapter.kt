/*
 * Converts DSL-layer login data models into SDK request entities, and SDK exceptions into DSL
 * ErrorInfo. Integer view types are mapped to enums through fixed tables, and any unmapped value
 * throws BridgeException, so a new view type needs a table entry here. The account type is derived
 * from the account string: EMAIL if the validator accepts it as an email, otherwise PHONE.
 */
package com.tuya.smart.login.sdk.bridge.utils

import com.tuya.smart.android.common.utils.ValidatorUtil
import com.tuya.smart.android.network.util.BusinessErrorHelper
import com.tuya.smart.dsl.base.ErrorInfo
import com.tuya.smart.dsl.usecase.loginbiz.model.TYAuthCodeDataModel
import com.tuya.smart.dsl.usecase.loginbiz.model.TYPasswordDataModel
import com.tuya.smart.login.sdk.api.enums.AccountTypeEnum
import com.tuya.smart.login.sdk.api.enums.AuthCodeViewTypeEnum
import com.tuya.smart.login.sdk.api.enums.PasswordViewTypeEnum
import com.tuya.smart.login.sdk.api.exception.TYLoginSdkException
import com.tuya.smart.login.sdk.api.model.AuthCodeRequestEntity
import com.tuya.smart.login.sdk.api.model.PasswordRequestEntity
import com.tuya.smart.login.sdk.bridge.exception.BridgeException

/**
 * @Description 桥接层实体转换工具
 */

internal fun TYAuthCodeDataModel.adapter() : AuthCodeRequestEntity {
    // The model's regionCode feeds region; for example, viewType 2 becomes CHANGEPASSWORD and an
    // account the validator accepts as an email gives EMAIL.
    return AuthCodeRequestEntity(
        viewViewType = this.viewType.convertAuthCodeType(),
        account = this.account,
        countryCode = this.countryCode,
        region = this.regionCode,
        authCode = this.authCode,
        password = this.password,
        accoutType = if (ValidatorUtil.isEmail(this.account))
            AccountTypeEnum.EMAIL else AccountTypeEnum.PHONE
    )
}

/**
 * Value 1 maps to COMPLETEINFO; negative values and values above 5 throw instead of falling back
 * to a default.
 */
internal fun Int.convertAuthCodeType(): AuthCodeViewTypeEnum {
    return when(this) {
        0 -> AuthCodeViewTypeEnum.REGISTER
        1 -> AuthCodeViewTypeEnum.COMPLETEINFO
        2 -> AuthCodeViewTypeEnum.CHANGEPASSWORD
        3 -> AuthCodeViewTypeEnum.BINDACCOUNT
        4 -> AuthCodeViewTypeEnum.TWICELOGIN
        5 -> AuthCodeViewTypeEnum.REBINDACCOUNT
        else -> throw BridgeException("Can not CONVERT AuthCodeType with $this to AuthCodeTypeEnum")
    }
}

/**
 * Copies the code and message directly, and looks up the error type from the code.
 */
internal fun TYLoginSdkException.errorAdapter(): ErrorInfo {
    val errorInfo = ErrorInfo()
    errorInfo.code = this.errorCode
    errorInfo.message = this.message
    // userInfo is set only when errorCode is non-null; otherwise it keeps ErrorInfo's default.
    this.errorCode?.let {
        errorInfo.userInfo = mapOf("errorType" to BusinessErrorHelper.getErrorTypeByCode(it))
    }
    return errorInfo
}

internal fun TYPasswordDataModel.adapter(): PasswordRequestEntity {
    return PasswordRequestEntity(
        account = this.account,
        countryCode = this.countryCode,
        region = this.region,
        authCode = this.authCode,
        password = this.password,
        viewType = when(this.viewType) {
            // This table differs from the auth-code one: 2 means RESET_PASSWORD here, and 4 or 5
            // throw.
            0 -> PasswordViewTypeEnum.REGISTER
            1 -> PasswordViewTypeEnum.COMPLETE_INFO
            2 -> PasswordViewTypeEnum.RESET_PASSWORD
            3 -> PasswordViewTypeEnum.BIND_ACCOUNT
            else -> throw BridgeException(
                "Can not CONVERT TYPasswordViewType with $viewType to PasswordViewTypeEnum"
            )
        },
        accoutType = if (ValidatorUtil.isEmail(this.account))
            AccountTypeEnum.EMAIL else AccountTypeEnum.PHONE
    )
}
