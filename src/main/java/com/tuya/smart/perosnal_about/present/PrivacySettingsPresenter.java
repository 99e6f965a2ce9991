/*
 * Connects the privacy settings view to PrivacySettingsModel. It loads the personalized and
 * data-analysis flags, pushes them to the view, and sends changes back through the model. Every
 * failure callback shows the response's error message on the view. The personalized flag is also
 * cached locally as a boolean after a successful read or change, while the data-analysis flag is
 * not cached.
 */
package com.tuya.smart.perosnal_about.present;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.perosnal_about.bean.MessagePersonalizedAndDataAnalysisBean;
import com.tuya.smart.perosnal_about.model.IPrivacySettingsModel;
import com.tuya.smart.perosnal_about.model.IPrivacySettingsView;
import com.tuya.smart.perosnal_about.model.PrivacySettingsModel;

public class PrivacySettingsPresenter extends BasePresenter {

    /**
     * Local preference key whose value is true only when the personalized status equals 1.
     */
    public final String PERSONALIZED_STATUS_KEY = "personalized_status";

    public final IPrivacySettingsModel mModel;

    public final IPrivacySettingsView mView;

    public PrivacySettingsPresenter(Context context, IPrivacySettingsView view) {
        super(context);
        this.mView = view;
        this.mModel = new PrivacySettingsModel(context);
    }

    public void getPersonalizedAndDataAnalysisStatus() {
        mModel.getPersonalizedAndDataAnalysisStatus(new Business.ResultListener<MessagePersonalizedAndDataAnalysisBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MessagePersonalizedAndDataAnalysisBean result, String s) {
                mView.showErrorMsg(businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MessagePersonalizedAndDataAnalysisBean result, String s) {
                // A status of 1 is cached as true and any other value, such as 0, as false, before
                // both raw values go to the view.
                PreferencesUtil.set(PERSONALIZED_STATUS_KEY,result.getPersonalized() == 1);
                mView.setPersonalizedAndDataAnalysisStatus(result.getPersonalized(), result.getDataAnalysis());
            }
        });
    }

    public void setPersonalizedStatus(final int status) {
        mModel.setPersonalizedStatus(status, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                mView.showErrorMsg(businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                // The cache is written only after the server accepts the change, and it uses the
                // requested status rather than the returned Boolean.
                PreferencesUtil.set(PERSONALIZED_STATUS_KEY,status == 1);
            }
        });
    }

    public void setDataAnalysisStatus(int status) {
        mModel.setDataAnalysisStatus(status, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                mView.showErrorMsg(businessResponse.errorMsg);
            }

            // On success nothing is cached or shown for the data-analysis flag.
            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
            }
        });
    }
}
