package com.tuya.smart.login.sdk.bridge.exception

/**
 * @Description LoginSdk Bridge错误
 */
internal class BridgeException(message: String): Exception("LoginSdk Bridge: ===> $message")
