/*
 * Issues session-bound requests that read and change two per-user privacy flags and that ask for a
 * personal-data export. The three flag calls attach the signed-in user's uid when one exists,
 * while the export call sends only an email. Each result reaches the caller through a
 * ResultListener, requested as the bean or Boolean type passed to asyncRequest.
 */
package com.tuya.smart.perosnal_about.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.perosnal_about.bean.MessagePersonalizedAndDataAnalysisBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class PrivacySettingsBusiness extends Business {
    public static final String API_SETTING_STATUS_GET = "coli.aiot.msgpush.getsetting";
    public static final String API_PERSONALIZED_STATUS_SETTING = "coli.aiot.msgpush.personalized.setting";
    public static final String API_DATA_ANALYSIS_STATUS_SETTING = "coli.aiot.msgpush.dataanalysis.setting";
    public static final String API_REQUEST_EXPORT_PERSONAL_INFO = "coli.aiot.user.privacy.record.add";

    /**
     * Reads both flags in one call, with MessagePersonalizedAndDataAnalysisBean as the type the
     * reply is requested as.
     */
    public void getPersonalizedAndDataAnalysisStatus(ResultListener<MessagePersonalizedAndDataAnalysisBean> messagePersonalizedAndDataAnalysisBeanResultListener) {
        ZhApiParams zhApiParams = new ZhApiParams(API_SETTING_STATUS_GET,"1.0");
        zhApiParams.setSessionRequire(true);
        User userBean = TuyaHomeSdk.getUserInstance().getUser();
        // With no signed-in user, the uid is left out and the request is still sent.
        if (userBean != null) {
            zhApiParams.putPostData("uid",userBean.getUid());
        }
        asyncRequest(zhApiParams, MessagePersonalizedAndDataAnalysisBean.class,messagePersonalizedAndDataAnalysisBeanResultListener);
    }

    /**
     * status is posted unchanged under personalized; no range check is made here, so any int the
     * caller picks is sent.
     */
    public void setPersonalizedStatus(int status, ResultListener<Boolean> booleanResultListener) {
        ZhApiParams zhApiParams = new ZhApiParams(API_PERSONALIZED_STATUS_SETTING,"1.0");
        zhApiParams.setSessionRequire(true);
        User userBean = TuyaHomeSdk.getUserInstance().getUser();
        if (userBean != null) {
            zhApiParams.putPostData("uid",userBean.getUid());
        }
        zhApiParams.putPostData("personalized",status);
        asyncRequest(zhApiParams, Boolean.class,booleanResultListener);
    }

    /**
     * Works like setPersonalizedStatus but posts the flag under dataAnalysis; the uid step and the
     * no-user case are the same.
     */
    public void setDataAnalysisStatus(int status, ResultListener<Boolean> booleanResultListener) {
        ZhApiParams zhApiParams = new ZhApiParams(API_DATA_ANALYSIS_STATUS_SETTING,"1.0");
        zhApiParams.setSessionRequire(true);
        User userBean = TuyaHomeSdk.getUserInstance().getUser();
        if (userBean != null) {
            zhApiParams.putPostData("uid",userBean.getUid());
        }
        zhApiParams.putPostData("dataAnalysis",status);
        asyncRequest(zhApiParams, Boolean.class,booleanResultListener);
    }

    /**
     * Unlike the other calls, this sends no uid, and the email is posted as given without any
     * format check.
     */
    public void requestPersonalInfoExport(String email, ResultListener<Boolean> resultListener) {
        ZhApiParams zhApiParams = new ZhApiParams(API_REQUEST_EXPORT_PERSONAL_INFO,"1.0");
        zhApiParams.setSessionRequire(true);
        zhApiParams.putPostData("email",email);
        asyncRequest(zhApiParams, Boolean.class,resultListener);
    }
}
