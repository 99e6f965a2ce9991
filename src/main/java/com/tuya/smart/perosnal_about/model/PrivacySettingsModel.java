/*
 * Forwards each privacy-switch request to the one PrivacySettingsBusiness created with the model,
 * and hands the caller's listener through unchanged so results come back from that business
 * object. onDestroy passes teardown to the same instance, and every call after construction goes
 * through this one shared object.
 */
package com.tuya.smart.perosnal_about.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.perosnal_about.bean.MessagePersonalizedAndDataAnalysisBean;
import com.tuya.smart.perosnal_about.business.PrivacySettingsBusiness;

public class PrivacySettingsModel extends BaseModel implements IPrivacySettingsModel {
    /**
     * Created with the model and public, so callers share the same business object that onDestroy
     * tears down.
     */
    public PrivacySettingsBusiness mBusiness = new PrivacySettingsBusiness();

    /**
     * Uses the BaseModel constructor that takes only a context, with no handler.
     */
    public PrivacySettingsModel(Context context) {
        super(context);
    }

    @Override
    public void setPersonalizedStatus(int isOpen, Business.ResultListener<Boolean> listener) {
        mBusiness.setPersonalizedStatus(isOpen, listener);
    }

    @Override
    public void setDataAnalysisStatus(int isOpen, Business.ResultListener<Boolean> listener) {
        mBusiness.setDataAnalysisStatus(isOpen, listener);
    }

    @Override
    public void getPersonalizedAndDataAnalysisStatus(Business.ResultListener<MessagePersonalizedAndDataAnalysisBean> listResultListener) {
        // The listener receives both switch states in one MessagePersonalizedAndDataAnalysisBean.
        mBusiness.getPersonalizedAndDataAnalysisStatus(listResultListener);
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
