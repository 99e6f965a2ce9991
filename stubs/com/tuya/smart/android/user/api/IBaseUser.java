// Stand-in for the cloud SDK's com.tuya.smart.android.user.api.IBaseUser (not in the first commit): the
// logged-in user as the SDK's plugins see it.
package com.tuya.smart.android.user.api;

public interface IBaseUser {
    String getUid();

    boolean isLogin();
}
