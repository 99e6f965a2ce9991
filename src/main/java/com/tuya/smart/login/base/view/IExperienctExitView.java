package com.tuya.smart.login.base.view;

/**
 * View contract for leaving the experience (guest) mode.
 */
public interface IExperienctExitView {

    void showLoading();

    void hideLoading();
}
