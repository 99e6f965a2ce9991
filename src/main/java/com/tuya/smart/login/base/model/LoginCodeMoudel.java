/*
 * Thin model layer for verification-code login: each public method forwards its arguments and
 * listener unchanged to one LoginCodeBusiness built in the constructor, so results reach the
 * caller only through that listener. onDestroy passes teardown on to the same business object, so
 * this model should not start requests after it.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.login.base.business.LoginCodeBusiness;
import com.tuya.smart.splash.bean.PersonalizedAndDataAnalysisBean;

public class LoginCodeMoudel extends BaseModel {

    /**
     * Created once per model and shared by every call; it is public, so callers can also reach it
     * directly.
     */
    public LoginCodeBusiness loginCodeBusiness;

    public LoginCodeMoudel(Context context, SafeHandler handler) {
        super(context, handler);
        loginCodeBusiness = new LoginCodeBusiness();
    }

    public void getPhoneCodeLogin(String mCountryCode, String mobile, Business.ResultListener<String> listener) {
        loginCodeBusiness.getPhoneCode(mCountryCode, mobile, listener);
    }

    public void phoneCodeLogin(String mCountryCode, String mobile, String validCode, Business.ResultListener<FusionUser> listener) {
        loginCodeBusiness.phoneCodeLogin(mCountryCode, mobile, validCode, listener);
    }

    public void getPersonalizedAndDataAnalysisStatus(FusionUser user, Business.ResultListener<PersonalizedAndDataAnalysisBean> listener) {
        loginCodeBusiness.getPersonalizedAndDataAnalysisStatus(user, listener);
    }

    @Override
    public void onDestroy() {
        loginCodeBusiness.onDestroy();
    }

}
