// Stand-in for the cloud SDK type com.tuya.smart.android.user.api.IRegisterCallback (not in the first commit): the answer of a user-SDK call that logs a user in.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IRegisterCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
