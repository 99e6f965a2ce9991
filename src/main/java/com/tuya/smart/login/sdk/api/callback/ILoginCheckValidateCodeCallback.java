package com.tuya.smart.login.sdk.api.callback;

import com.tuya.smart.login.sdk.bean.LoginCodeBean;

/** Answer of sending the login check (MFA) code (written from SendVerifyCodeRepository). */
public interface ILoginCheckValidateCodeCallback {
    void onSuccess();

    /** The first send: where the code went. */
    void onFirstSuccess(LoginCodeBean loginCodeBean);

    void onError(String errorCode, String errorMsg);
}
