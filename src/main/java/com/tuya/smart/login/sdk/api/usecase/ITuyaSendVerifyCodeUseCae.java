package com.tuya.smart.login.sdk.api.usecase;

import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback;

import com.tuya.smart.login.sdk.api.model.AuthCodeRequestEntity;

/** Sending a verification code per screen (written from TuyaDefaultSendVerifyCodeUseCase). */
public interface ITuyaSendVerifyCodeUseCae {
    void sendAuthCodeByType(AuthCodeRequestEntity request, ILoginSdkCallback<Object> callback);
}
