package com.tuya.smart.login.base.view;

/**
 * View contract for the password check before the bound phone or e-mail changes.
 */
public interface IChangePhoneEmailInputView {

    void checkPasswordError(String errorCode, String error);

    void checkPasswordSuccess();

    void setCountry(String countryName, String countryCode);
}
