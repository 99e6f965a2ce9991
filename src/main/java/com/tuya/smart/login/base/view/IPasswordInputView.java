package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * View contract for the set-password step of register (mode 1), reset (mode 3) and guest bind
 * (mode 5). Platform 1 is a phone account, 0 an e-mail account.
 */
public interface IPasswordInputView {

    void btnLoading(boolean loading);

    String getCountryCode();

    int getMode();

    String getPassword();

    int getPlatform();

    String getRegion();

    String getUserName();

    String getVeitificationCode();

    void modelResult(int what, Result result);
}
