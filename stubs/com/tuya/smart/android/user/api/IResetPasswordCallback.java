// Stand-in for the cloud SDK type com.tuya.smart.android.user.api.IResetPasswordCallback (not in the first commit): the answer of a password reset.
package com.tuya.smart.android.user.api;

public interface IResetPasswordCallback {
    void onSuccess();

    void onError(String code, String error);
}
