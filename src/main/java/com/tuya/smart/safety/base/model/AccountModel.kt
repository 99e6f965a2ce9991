package com.tuya.smart.safety.base.model

import com.tuya.smart.personal_gesture_password.util.GesturePasswordUtil

/**
 * The account page's view of the gesture lock: whether the pattern is asked for.
 */
object AccountModel {

    @get:JvmName("needInputGesturePassword")
    val isNeedInputGesturePassword: Boolean
        get() = GesturePasswordUtil.isNeedInputGesturePassword()

    @JvmStatic
    fun isNeedInputGesturePassword(): Boolean = GesturePasswordUtil.isNeedInputGesturePassword()
}
