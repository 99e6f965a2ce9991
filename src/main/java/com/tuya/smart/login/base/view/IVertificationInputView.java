package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * View contract for the verification-code screens. Mode (the code type): 1 register, 2 code login,
 * 3 reset password, 5 guest bind, 6 change phone/e-mail, 7 bind; platform 1 phone, 0 e-mail.
 */
public interface IVertificationInputView {

    void clearErrorMsg();

    void setErrorMsg(String msg);

    void checkValidateCode();

    String getCountryCode();

    int getMode();

    String getUserName();

    void setCountdown(int seconds);

    void enableGetValidateCode();

    void disableGetValidateCode();

    void modelResult(int what, Result result);

    String getValidateCode();

    boolean getIsPhoneType();

    int getPlatform();
}
