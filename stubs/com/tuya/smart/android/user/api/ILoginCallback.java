// Stand-in for the cloud SDK type com.tuya.smart.android.user.api.ILoginCallback (not in the first commit): the answer of a user-SDK call that logs a user in.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
