package com.tuya.smart.login.base.view;

/**
 * View contract for the screen that shows the bound phone and e-mail and starts a change.
 */
public interface IChangePhoneEmailNumberView {

    void jumpToChangeAccount();

    /**
     * type: 3 phone-call and SMS notifications left, 2 phone calls only, 1 SMS only, -1 none.
     */
    void showDialogNotification(int type);

    void showTopLimit();
}
