package com.tuya.smart.login.sdk.api.usecase;

import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback;

import com.tuya.smart.login.sdk.api.model.AuthCodeRequestEntity;

/** Checking a verification code per screen (written from TuyaDefaultCheckVerifyCodeUseCase). */
public interface ITuyaCheckVerifyCodeUseCase {
    void verifyAuthCodeByType(AuthCodeRequestEntity request, ILoginSdkCallback<Object> callback);
}
