/*
 * Loads the user's feedback conversations and opens the related screens. getFeedback shows a page
 * loader and asks the model, which answers by posting messages to this presenter's handler.
 * handleMessage hides the loader, then either shows an error tip or stores the list and passes it
 * to the view. onItemClick reads that stored list, so it needs a successful load first.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;
import com.tuya.smart.feedback.base.bean.FeedbackBean;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;
import com.tuya.smart.feedback.base.model.FeedbackModel;
import com.tuya.smart.feedback.base.model.IFeedbackModel;
import com.tuya.smart.feedback.base.model.IFeedbackView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;

import java.util.ArrayList;

import unnamed.ActivityLauncher;

public class FeedbackPresenter extends BasePresenter {

    /**
     * Request code for the type chooser; a result callback must match this value.
     */
    public static final int BACK_CODE = 1001;

    public final Context mContext;
    public final IFeedbackModel mModel;
    public final IFeedbackView mView;
    /**
     * Null until the first successful load.
     */
    public ArrayList<FeedbackTalkBean> mFeedbackTalkBeans;

    public FeedbackPresenter(Context context, IFeedbackView iFeedbackView) {
        mContext = context;
        mView = iFeedbackView;
        // Passing mHandler makes the model's replies arrive in handleMessage below.
        mModel = new FeedbackModel(context, mHandler);
    }

    public void getFeedback() {
        ProgressUtils.showLoadViewInPage(mContext);
        mModel.getFeedback();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1: request failed, 2: feedback list loaded
        switch (msg.what) {
            case FeedbackModel.WHAT_FEEDBACK_LIST_GET_FAILURE:
                ProgressUtils.hideLoadingViewInPage();
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
            case FeedbackModel.WHAT_FEEDBACK_LIST_GET_SUCCESS:
                ProgressUtils.hideLoadingViewInPage();
                // Cast relies on the model putting the conversation list into the Result's
                // payload.
                ArrayList<FeedbackTalkBean> obj = (ArrayList<FeedbackTalkBean>) ((Result) msg.obj).getObj();
                mFeedbackTalkBeans = obj;
                mView.updateData(obj);
                break;
        }
        // Both cases still reach the base handler, and its return value is used.
        return super.handleMessage(msg);
    }

    public void onItemClick(int position) {
        // position must be within the loaded list, or get throws.
        FeedbackBean feedbackBean = mFeedbackTalkBeans.get(position);
        Intent intent = new Intent(mContext, FeedbackListActivity.class);
        intent.putExtra("hdId", feedbackBean.getHdId());
        intent.putExtra("hdType", feedbackBean.getHdType());
        // The Activity casts require the presenter to be built with an Activity context.
        ActivityLauncher.start(((Activity) mContext), intent, 0, false);
    }

    public void gotoChooseFeedbackType() {
        Intent intent = new Intent(mContext, ChooseFeedbackTypeActivity.class);
        ActivityLauncher.startForResult(((Activity) mContext), intent, BACK_CODE, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Model cleanup runs after the base teardown.
        mModel.onDestroy();
    }
}
