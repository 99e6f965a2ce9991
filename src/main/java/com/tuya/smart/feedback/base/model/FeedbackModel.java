/*
 * Loads the list of feedback conversations from the server and posts it on the handler under a
 * success code, or posts the server's error code and message under a failure code. onDestroy
 * cancels any pending request.
 */
package com.tuya.smart.feedback.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

import java.util.ArrayList;

public class FeedbackModel extends BaseModel implements IFeedbackModel {
    public static final int WHAT_FEEDBACK_LIST_GET_FAILURE = 1;
    public static final int WHAT_FEEDBACK_LIST_GET_SUCCESS = 2;

    public FeedbackBusiness mFeedbackBusiness = new FeedbackBusiness();

    public FeedbackModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getFeedback() {
        mFeedbackBusiness.getFeedbackTalkList(new Business.ResultListener<ArrayList<FeedbackTalkBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> feedbackTalkBeen, String errorMsg) {
                // Error details come from the response object rather than the listener's errorMsg
                // argument.
                resultError(WHAT_FEEDBACK_LIST_GET_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> feedbackTalkBeen, String errorMsg) {
                // The list is forwarded exactly as the listener receives it, with no filtering or
                // reshaping.
                resultSuccess(WHAT_FEEDBACK_LIST_GET_SUCCESS, feedbackTalkBeen);
            }
        });
    }

    @Override
    public void onDestroy() {
        mFeedbackBusiness.cancelAll();
    }
}
