/*
 * Declares what a firmware upgrade screen must offer the code that drives it. This covers loading
 * and progress indicators, the operation button, dialogs, and several page texts. It also covers
 * latest-version and updating states and closing the screen. Each method is a command the screen
 * carries out; the interface holds no state and asks for no order of calls.
 */
package com.tuya.smart.panel.newota.view;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The firmware upgrade screen.
 */
public interface IOtaUpdateView {
    void showLoadingView();

    void hideLoadingView();

    void showOperationButton();

    void hideOperationButton();

    void setOperationButtonText(String text);

    void showDialog(String title, String msg);

    /**
     * The listener lets the caller act on the user's confirm or cancel choice.
     */
    void showDialog(String title, String msg, BooleanConfirmAndCancelListener listener);

    /**
     * This form also sets the labels of both dialog buttons.
     */
    void showDialog(String title, String msg, String cancel, String confirm, BooleanConfirmAndCancelListener listener);

    void refreshPage();

    void showAutoUpgradeStateAfterChange(boolean open);

    void showProgressBar();

    void hideProgressBar();

    void setProgressBarLeftText(boolean show, String text);

    void setProgressBarRightText(boolean show, String text);

    void setSubTitle(String text);

    void setDescription(String text);

    void setBottomText(String text);

    void setCurrentProgress(int progress);

    void stopProgressAnim();

    void finishActivity();

    void showStatusToast(String text);

    void setOTAStatus(int status);

    void onStatusChanged(int status);

    void showLatestVersionUI(String versions);

    void hideLatestVersionUI();

    void showUpdatingUI();

    void hideUpdatingUI();
}
