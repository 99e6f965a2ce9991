package com.tuya.smart.login.sdk.api.usecase;

import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback;

import com.tuya.smart.login.sdk.api.model.LoginRequestEntity;
import com.tuya.smart.login.sdk.api.model.LoginResponseEntity;

/** Password login and logout (written from TuyaDefaultLoginUseCase and its callers). */
public interface ITuyaLoginUseCase {
    void login(LoginRequestEntity request, ILoginSdkCallback<LoginResponseEntity> callback);

    void logout(ILoginSdkCallback<Object> callback);
}
