package com.tuya.smart.login.base.view;

/**
 * View contract for the account-deletion screen: the account that receives the code, and the
 * failure to send it.
 */
public interface ILogoffUserView {

    String getCountryCode();

    String getUserName();

    int getMode();

    /** Sending the code failed: the cloud's error text. */
    void showErrorMsg(String error);
}
