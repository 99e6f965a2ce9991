/*
 * Keeps one lazily created UserProxy, built under double-checked locking, and on each call looks
 * up the user plugin through PluginManager to return its user instance, or null when no plugin is
 * registered.
 */
package com.tuya.smart.login.sdk.proxy

import com.tuya.sdk.core.PluginManager
import com.tuya.smart.interior.api.ITuyaUserPlugin
import com.tuya.smart.sdk.api.ITuyaUser

class UserProxy private constructor () {

    fun userProxy(): ITuyaUser? {
        val plugin = PluginManager.service(ITuyaUserPlugin::class.java)
        return plugin?.userInstance ?: return null
    }


    companion object {
        @Volatile
        private var instance: UserProxy? = null

        fun getInstance(): UserProxy {
            return instance ?: synchronized(this) {
                instance ?: UserProxy().also { instance = it }
            }
        }
    }

}
