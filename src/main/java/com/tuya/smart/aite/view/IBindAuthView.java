/*
 * Callbacks for reporting authorization results, bind errors, progress and a three-step flow;
 * BindAuthDialog implements them.
 */
package com.tuya.smart.aite.view;

public interface IBindAuthView {
    void authFail(String error);

    void authSuccess(boolean isRunning);

    boolean getRunningState();

    void showBindError(int tuyaError, String devId);

    void showToast(String msg);

    void updateProgress(long progress);

    void updateToStepOne();

    void updateToStepThree();

    void updateToStepTwo();
}
