/*
 * Shows the feedback messages for one hdId and hdType taken from the launching intent. loadData
 * displays the locally stored messages at once, then shows a loader and fetches from the server.
 * On success the view is refreshed from the local store again, because the model's success message
 * carries no data. Writing new feedback opens AddFeedbackActivity for a result, and a flag in that
 * result decides whether to fetch again.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.model.FeedbackListModel;
import com.tuya.smart.feedback.base.model.IFeedbackListModel;
import com.tuya.smart.feedback.base.model.IFeedbackListView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;

import unnamed.ActivityLauncher;

/**
 * 反馈列表 presenter
 */
public class FeedbackListPresenter extends BasePresenter {
    public static final int FEEDBACK_QA = 20001;
    public static final String FEEDBACK_QA_DATA = "feedback_qa_data";
    public Context mContext;
    public IFeedbackListView mView;
    public IFeedbackListModel mModel;
    public String mHdId;
    public int mHdType;
    public static final String TAG = FeedbackListPresenter.class.getSimpleName();

    public FeedbackListPresenter(Context context, IFeedbackListView feedbackListView) {
        mContext = context;
        mView = feedbackListView;
        mHdId = ((Activity) mContext).getIntent().getStringExtra("hdId");
        // A missing hdType extra becomes -1 here, unlike the 0 default used in
        // AddFeedbackPresenter.
        mHdType = ((Activity) mContext).getIntent().getIntExtra("hdType", -1);
        mModel = new FeedbackListModel(context, mHandler, mHdId, mHdType);
    }

    private void loadLocalFeedbackMsg() {
        mView.updateData(mModel.getLocalMsgList());
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Local data goes first so the list is already filled while the network request is still
        // pending.
        loadLocalFeedbackMsg();
        ProgressUtils.showLoadViewInPage(mContext);
        getFeedbackMsg();
    }

    /**
     * 获取反馈列表
     */
    private void getFeedbackMsg() {
        mModel.getFeedbackMsgList();
    }

    public void dealWithResultData(Intent data, int requestCode) {
        if (requestCode == FEEDBACK_QA) {
            // AddFeedbackPresenter sets this flag true after a plain send that returned a message;
            // false or absent means nothing new, so no request is made.
            boolean isRefresh = data.getBooleanExtra(FEEDBACK_QA_DATA, false);
            if (!isRefresh) {
                return;
            }
            // Only the network fetch is repeated here, with no loader shown; the view updates when
            // its success message arrives.
            getFeedbackMsg();
        }
    }

    /**
     * 进入反馈信息页面
     */
    public void gotoEditFeedback() {
        Intent intent = new Intent(mContext, AddFeedbackActivity.class);
        intent.putExtra("hdId", mHdId);
        intent.putExtra("hdType", mHdType);
        // Any extra_from other than choose_feedback makes the form return a result to this screen
        // instead of opening another list.
        intent.putExtra("extra_from", "from_feedback_list");

        ActivityLauncher.startActivityForResultWithAnim((Activity) mContext, intent, FEEDBACK_QA, 3, false);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FeedbackListModel.WHAT_FEEDBACK_SUCCESS: {
                ProgressUtils.hideLoadingViewInPage();
                loadLocalFeedbackMsg();
                break;
            }
            case FeedbackListModel.WHAT_FEEDBACK_FAILURE: {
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
}
