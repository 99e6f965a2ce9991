package com.tuya.smart.login.sdk.api.model

import com.tuya.smart.android.user.bean.User

/**
 * @description 登录请求，用户信息返回实体类
 */
data class LoginResponseEntity(
    var user: User?,
    var needEmailBind: Boolean? = false
)
