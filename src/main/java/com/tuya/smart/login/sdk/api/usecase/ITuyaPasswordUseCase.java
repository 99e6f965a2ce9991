package com.tuya.smart.login.sdk.api.usecase;

import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback;

import com.tuya.smart.login.sdk.api.model.PasswordRequestEntity;

/** Password rules and setting a password per screen (written from TuyaDefaultPasswordUseCase). */
public interface ITuyaPasswordUseCase {
    void checkPassword(String pwd, ILoginSdkCallback<Object> callback);

    /** The rule's message when the password is too weak, else null. */
    String isStrongPassword(String password);

    void settingPasswordByType(PasswordRequestEntity request, ILoginSdkCallback<Object> callback);
}
