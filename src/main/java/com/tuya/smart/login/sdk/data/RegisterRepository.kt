/*
 * Forwards registration to the UserProxy's user proxy with every argument unchanged. If that proxy
 * is null, nothing is called and the callback gets no answer.
 */
package com.tuya.smart.login.sdk.data

import android.content.Context
import com.tuya.smart.android.user.api.IRegisterCallback
import com.tuya.smart.login.sdk.proxy.UserProxy

class RegisterRepository(context: Context) {
    fun registerWithUserName(userName: String?, region: String?, countryCode: String?, code: String?, password: String?, callback: IRegisterCallback?) {
        UserProxy.getInstance().userProxy()?.registerWithUserName(userName, region, countryCode, code, password, callback);
    }
}
