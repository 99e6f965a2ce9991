package com.tuya.smart.login.sdk.api.callback;

import com.tuya.smart.login.sdk.api.exception.TYLoginSdkException;

/** The answer of a login-sdk use case (written from its callers in login/sdk). */
public interface ILoginSdkCallback<T> {
    void onSuccess(T result);

    void onFailure(TYLoginSdkException e);
}
