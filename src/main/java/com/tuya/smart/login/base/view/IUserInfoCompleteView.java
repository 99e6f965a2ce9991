package com.tuya.smart.login.base.view;

import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;

import java.util.ArrayList;

/**
 * View contract for the screen asking a guest to complete the account.
 */
public interface IUserInfoCompleteView {

    void showLoading();

    void hideLoading();

    void updateFeatures(ArrayList<ExperienceFeatureItemBean> features);

    void gotoBindInfoActivity();
}
