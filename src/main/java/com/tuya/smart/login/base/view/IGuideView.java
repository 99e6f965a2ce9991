package com.tuya.smart.login.base.view;

/**
 * View contract for the guide screen offering the experience mode.
 */
public interface IGuideView {

    void showLoading();

    void hideLoading();

    void showExperienceLoading();

    void hideExperienceLoading();

    void showNetError();

    void setCountry(String countryName, String countryCode);

    void gotoWeb(String url, String title);
}
