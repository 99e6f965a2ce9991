/*
 * Contract for reading and changing the personalized-content and data-analysis privacy switches;
 * results arrive asynchronously through Business.ResultListener callbacks.
 */
package com.tuya.smart.perosnal_about.model;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.perosnal_about.bean.MessagePersonalizedAndDataAnalysisBean;

public interface IPrivacySettingsModel {
    /**
     * isOpen is passed as an int flag, and the outcome arrives in listener as a Boolean.
     */
    void setPersonalizedStatus(int isOpen, Business.ResultListener<Boolean> listener);

    void setDataAnalysisStatus(int isOpen, Business.ResultListener<Boolean> listener);

    void getPersonalizedAndDataAnalysisStatus(Business.ResultListener<MessagePersonalizedAndDataAnalysisBean> listResultListener);

}
