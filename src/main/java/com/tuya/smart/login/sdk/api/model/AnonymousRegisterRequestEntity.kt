/*
 * Anonymous registration request whose nickname defaults to the device's model name.
 */
package com.tuya.smart.login.sdk.api.model

import android.os.Build

data class AnonymousRegisterRequestEntity(
    var countryCode: String?,
    var nickName: String = Build.MODEL
)
