/*
 * Returns the current User through the UserProxy singleton, or null when the service or its user
 * is absent.
 */
package com.tuya.smart.login.sdk.utils

import com.tuya.smart.android.user.bean.User
import com.tuya.smart.login.sdk.proxy.UserProxy

object CommonUtils {

    fun user(): User? {
        val user = UserProxy.getInstance().userProxy() ?: return null
        return user.user
    }
}
