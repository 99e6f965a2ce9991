/*
 * Drives the add-feedback screen. It reads the text and contact from the view, checks the length,
 * shows a full-page loader, sends through AddFeedbackModel, then handles the model's result
 * messages. The hdId, hdType and extra_from values come from the launching intent, and extra_from
 * picks both the request kind and what happens after success. From the choose-feedback flow it
 * sends a configuration feedback with uuid and region, then opens the feedback list; otherwise it
 * sends plain feedback and returns RESULT_OK with a data flag.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.model.AddFeedbackModel;
import com.tuya.smart.feedback.base.model.IAddFeedbackModel;
import com.tuya.smart.feedback.base.model.IAddFeedbackView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ActivityLauncher;

/**
 * 添加反馈页面
 */
public class AddFeedbackPresenter extends BasePresenter {
    public static final String TAG = "AddFeedbackPresenter";
    public final Context mContext;
    public final IAddFeedbackView mView;
    public final IAddFeedbackModel mModel;
    public String mHdId;
    public int mHdType;
    public static final int INPUT_LIMIT = 300;

    public AddFeedbackPresenter(Context context, IAddFeedbackView view) {
        mContext = context;
        mView = view;
        mModel = new AddFeedbackModel(mContext, mHandler);
        // The context must be an Activity, since the intent is read from it; a missing hdType
        // extra becomes 0.
        mHdId = ((Activity) mContext).getIntent().getStringExtra("hdId");
        mHdType = ((Activity) mContext).getIntent().getIntExtra("hdType", 0);
    }

    private void sendFeedbackSuccess(FeedbackMsgBean feedbackMsgBean) {
        Intent intent = ((Activity) mContext).getIntent();
        if ("choose_feedback".equals(intent.getStringExtra("extra_from"))) {
            Intent feedbackIntent = new Intent(mContext, FeedbackListActivity.class);
            feedbackIntent.putExtra("hdId", mHdId);
            feedbackIntent.putExtra("hdType", mHdType);

            ActivityLauncher.startActivityForResult((Activity) mContext, feedbackIntent, 0, true);
        } else {
            // In this branch the bean comes from a plain send, so the flag is false only if that
            // bean is null; FeedbackListPresenter fetches again only when it is true.
            boolean isData = false;
            if(null != feedbackMsgBean ) {
                isData = true;
            }
            // The launching intent itself is returned as the result, carrying the flag alongside
            // its original extras.
            intent.putExtra(FeedbackListPresenter.FEEDBACK_QA_DATA,isData);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity) mContext).finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AddFeedbackModel.WHAT_SEND_FEEDBACK_SUCCESS: {
                Result result = (Result) msg.obj;
                // Every result branch hides the loader first, so the page is not left blocked
                // after either success or failure.
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, R.string.feedback_success_result);
                sendFeedbackSuccess((FeedbackMsgBean) result.getObj());
                break;
            }
            case AddFeedbackModel.WHAT_SEND_CONFIG_FEEDBACK_SUCCESS: {
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, R.string.feedback_success_result);
                // The config success payload is a plain string, not a message bean, so null is
                // passed; in this flow success opens the list and does not use the bean.
                sendFeedbackSuccess(null);
                break;
            }
            case AddFeedbackModel.WHAT_SEND_FEEDBACK_FAILURE: {
                Result result = (Result) msg.obj;
                ProgressUtils.hideLoadingViewInPage();
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }


    public int getInputLimit() {
        return INPUT_LIMIT;
    }

    public void sendFeedbackMessage() {
        String feedbackMessage = mView.getFeedbackMessage();
        String contact = mView.getFeedbackContact();
        // A missing contact is sent as an empty string, while the message itself must be 1 to 300
        // characters.
        if (contact == null) contact = "";

        // Example: 301 characters shows the out-of-range toast and sends nothing; the loader only
        // appears once both checks pass.
        if (feedbackMessage.length() > INPUT_LIMIT) {
            ToastUtil.shortToast(mContext, R.string.feedback_out_of_range);
            return;
        }

        if (feedbackMessage.length() == 0) {
            ToastUtil.shortToast(mContext, R.string.feaadback_is_null);
            return;
        }
        ProgressUtils.showLoadingViewFullPage(mContext, R.string.feed_back_submiting);
        Intent intent = ((Activity) mContext).getIntent();
        if ("choose_feedback".equals(intent.getStringExtra("extra_from"))) {
            String uuid = intent.getStringExtra("uuid");
            String region = intent.getStringExtra("region");
            mModel.sendConfigFeedback(feedbackMessage, contact, mHdId, mHdType, uuid, region);
        } else {
            mModel.sendFeedback(feedbackMessage, contact, mHdId, mHdType);
        }
    }
}
