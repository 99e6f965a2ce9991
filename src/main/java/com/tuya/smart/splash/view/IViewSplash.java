package com.tuya.smart.splash.view;

/**
 * View contract of the splash screen, called back by SplashPresenter.
 */
public interface IViewSplash {

    void showLoading();

    void hideLoading();

    /**
     * A privacy (type 1) or user agreement (type 2) link result; url is null on failure.
     */
    void onServiceResult(boolean success, String region, String app, String url, int type);

    /**
     * The start-up ad request has ended, with or without an ad.
     */
    void onGetStartAdComplete();
}
