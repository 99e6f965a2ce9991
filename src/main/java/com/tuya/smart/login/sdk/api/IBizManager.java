package com.tuya.smart.login.sdk.api;

/**
 * The login-sdk service looked up by interface name in MicroServiceManager (written from
 * TYLoginSdkProxy and the use cases that ask it for the default use cases).
 */
public interface IBizManager {
    ITuyaLoginUseCaseManage defaultBiz();
}
