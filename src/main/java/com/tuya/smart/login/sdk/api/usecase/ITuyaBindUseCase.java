package com.tuya.smart.login.sdk.api.usecase;

import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback;

import com.tuya.smart.login.sdk.api.model.BindRequestEntity;

/** Binding a phone or email to the account (written from TuyaDefaultBindUsecase and its callers). */
public interface ITuyaBindUseCase {
    void bind(BindRequestEntity request, ILoginSdkCallback<Object> callback);

    boolean checkGotoPasswordSetting();

    void checkPartyInfo(ILoginSdkCallback<Object> callback);

    boolean isOverTimeWithType(String type);

    void reBind(BindRequestEntity request, ILoginSdkCallback<Object> callback);
}
