package com.tuya.smart.login.base.view;

/**
 * View contract for the account-deletion screen: the account that receives the code.
 */
public interface ILogoffUserView {

    String getCountryCode();

    String getUserName();

    int getMode();
}
