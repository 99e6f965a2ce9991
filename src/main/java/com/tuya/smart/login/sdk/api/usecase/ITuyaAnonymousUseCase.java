/*
 * The two boolean checks answer at once, while logout, registration and bind answer through an
 * ILoginSdkCallback with an untyped Object result.
 */
package com.tuya.smart.login.sdk.api.usecase;

import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback;

import com.tuya.smart.login.sdk.api.model.AnonymousRegisterRequestEntity;
import com.tuya.smart.login.sdk.api.model.AuthCodeRequestEntity;

/** Tourist (anonymous) accounts (written from TuyaDefaultAnonymousUseCase and its callers). */
public interface ITuyaAnonymousUseCase {
    void anonymousLogout(ILoginSdkCallback<Object> callback);

    /**
     * Takes the same AuthCodeRequestEntity as code sending and checking.
     */
    void experienceBind(AuthCodeRequestEntity request, ILoginSdkCallback<Object> callback);

    boolean isAnonymousLogin();

    boolean isSupportAnonymous();

    void registerAnonymous(AnonymousRegisterRequestEntity request, ILoginSdkCallback<Object> callback);
}
