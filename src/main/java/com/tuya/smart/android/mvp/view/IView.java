package com.tuya.smart.android.mvp.view;

/**
 * A screen of the MVP pattern: its presenter shows and hides the loading indicator.
 */
public interface IView {
    void showLoading();

    void hideLoading();
}
