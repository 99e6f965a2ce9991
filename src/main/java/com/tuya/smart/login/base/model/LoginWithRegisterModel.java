/*
 * Holds one LoginBusiness, created with the model and released in onDestroy. The model has no
 * request methods of its own, so requests are started by whoever reads the public loginBusiness
 * field.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.login.base.business.LoginBusiness;

/**
 * Model of the combined login/register screen; it only owns the login requests.
 */
public class LoginWithRegisterModel extends BaseModel {

    public LoginBusiness loginBusiness;

    public LoginWithRegisterModel(Context context, SafeHandler handler) {
        super(context, handler);
        loginBusiness = new LoginBusiness();
    }

    @Override
    public void onDestroy() {
        loginBusiness.onDestroy();
    }
}
