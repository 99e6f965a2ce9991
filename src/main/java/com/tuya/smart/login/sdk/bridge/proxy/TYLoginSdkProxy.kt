/*
 * Gives one shared proxy whose getLoginSdk looks up the registered IBizManager implementation
 * through MicroServiceManager on every call. It throws BridgeException when no implementation is
 * registered.
 */
package com.tuya.smart.login.sdk.bridge.proxy

import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.login.sdk.api.IBizManager
import com.tuya.smart.login.sdk.bridge.exception.BridgeException

/**
 * @Description 登录业务实现类代理
 */
class TYLoginSdkProxy private constructor() {

    companion object {
        private var instance: TYLoginSdkProxy? = null

        @JvmStatic
        fun getInstance(): TYLoginSdkProxy {
            // Checks without the lock first, then checks again inside it before creating and
            // storing the instance.
            return instance ?: synchronized(this) {
                instance ?: TYLoginSdkProxy().also { instance = it }
            }
        }
    }

    fun getLoginSdk(): IBizManager {
        return (MicroServiceManager.getInstance()
            .findServiceByInterface(IBizManager::class.java.name)
                as IBizManager?)
            ?: throw BridgeException("can not found IBizManager impl class")
    }
}
