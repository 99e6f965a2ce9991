/*
 * Carries a social login's display name, image and login type.
 */
package com.tuya.smart.login.sdk.api.model

import com.tuya.smart.login.sdk.api.enums.SocialLoginTypeEnum

data class SocialLoginRequestEntity (
    var name: String?,
    var image: String?,
    var type: SocialLoginTypeEnum
)
