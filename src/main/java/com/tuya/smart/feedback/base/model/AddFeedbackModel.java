/*
 * Submits a feedback message through FeedbackBusiness and reports the outcome on the handler given
 * to the constructor, tagged with one of three WHAT codes. The plain send and the configuration
 * send share the failure code but have separate success codes, so the receiver can tell which path
 * finished. onDestroy is passed on to the business object.
 */
package com.tuya.smart.feedback.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

/**
 * 添加反馈页面model
 */
public class AddFeedbackModel extends BaseModel implements IAddFeedbackModel {
    public static final int WHAT_SEND_FEEDBACK_FAILURE = 1;
    public static final int WHAT_SEND_FEEDBACK_SUCCESS = 2;
    public static final int WHAT_SEND_CONFIG_FEEDBACK_SUCCESS = 3;

    public FeedbackBusiness mFeedbackBusiness = new FeedbackBusiness();

    public AddFeedbackModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        mFeedbackBusiness.onDestroy();
    }

    @Override
    public void sendConfigFeedback(final String feedback, String contact, String hdId, int hdType, String uuid, String region) {
        mFeedbackBusiness.addConfigFeedback(feedback, contact, hdId, hdType, uuid, region, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String s1, String errorMsg) {
                // Both paths report the server's error code and message from the response object,
                // not the listener's own errorMsg argument.
                resultError(WHAT_SEND_FEEDBACK_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String s, String errorMsg) {
                // The config path passes on the raw string result rather than a message bean.
                resultSuccess(WHAT_SEND_CONFIG_FEEDBACK_SUCCESS, s);
            }
        });
    }

    @Override
    public void sendFeedback(final String feedback, String contact, String hdId, int hdType) {
        mFeedbackBusiness.addFeedback_2(feedback, contact, hdId, hdType, new Business.ResultListener<FeedbackMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgBean s, String errorMsg) {
                resultError(WHAT_SEND_FEEDBACK_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgBean s, String errorMsg) {
                // Copies the submitted text into the returned bean before passing it on, so the
                // receiver gets the sent message together with the server's reply.
                s.setContent(feedback);
                resultSuccess(WHAT_SEND_FEEDBACK_SUCCESS, s);
            }
        });
    }
}
