package com.tuya.smart.login.base.view;

/**
 * View contract for the password check before the account is deleted.
 */
public interface ILogoffPasswordInputView {

    void checkPasswordSuccess();

    void checkPasswordError(String errorCode, String error);
}
