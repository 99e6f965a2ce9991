package com.tuya.smart.homepage.security

import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.security.api.AbsSecurityService
import com.tuya.smart.homepage.security.api.SecurityApi

/**
 * Makes a SecurityPlugin for a screen (the home screen's alarm check) or for the device tab's
 * fragment (its security entrance); keeps the icon's last visibility.
 */
class SecurityServiceImpl : AbsSecurityService() {

    var iconVisibility: Int = android.view.View.GONE
        private set

    override fun obtain(context: Context): SecurityApi = SecurityPlugin(context, null)

    override fun obtain(context: Context, fragment: Fragment?): SecurityApi = SecurityPlugin(context, fragment)

    override fun onSecurityIconVisibilityChange(visibility: Int) {
        iconVisibility = visibility
    }
}
