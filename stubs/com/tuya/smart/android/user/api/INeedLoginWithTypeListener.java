// Stand-in for the cloud SDK's com.tuya.smart.android.user.api.INeedLoginWithTypeListener (not in the
// first commit): told when the session is lost.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.LoginOutBean;

public interface INeedLoginWithTypeListener {
    void onNeedLogin(LoginOutBean loginOutBean);
}
