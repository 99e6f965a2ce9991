/*
 * The two loading pairs are separate: one for the screen's data and one for starting the
 * experience. setCountry takes the country's name, phone code and flag url, and whether it is the
 * default.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;

import java.util.ArrayList;

/**
 * View contract for the "try without an account" screen.
 */
public interface IExperienceInformView {

    void showLoading();

    void hideLoading();

    void showExperienceLoading();

    void hideExperienceLoading();

    void showNetError();

    void setCountry(String countryName, String countryCode, String flagUrl, boolean isDefault);

    void updateFeatures(ArrayList<ExperienceFeatureItemBean> features);
}
