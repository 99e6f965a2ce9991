package com.tuya.smart.login.sdk.api.usecase;

import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback;

import com.tuya.smart.login.sdk.api.model.PasswordRequestEntity;

/** Registering with account, code and password (written from TuyaDefaultRegisterUseCase). */
public interface ITuyaRegisterUseCase {
    void register(PasswordRequestEntity request, ILoginSdkCallback<Object> callback);
}
