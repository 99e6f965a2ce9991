package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * View contract for the phone/e-mail input screen: the account typed, its country, and the
 * outcome of asking for a verification code.
 */
public interface IAccountInputView {

    void btnLoading(boolean loading);

    String getAccount();

    String getCountryCode();

    void gotoVertifyCodeActivity();

    void modelResult(int what, Result result);

    void setCountryInfo(String countryName, String countryCode, String flagUrl, boolean isDefault);
}
