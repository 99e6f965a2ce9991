/*
 * Loads the feedback categories for the choose-type screen and opens the feedback form for the
 * tapped item. getFeedbackType shows a loader and asks the model. The success message stores the
 * flattened list and hands it to the view, and onClick later indexes into that same stored list,
 * so taps only work after a successful load.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.feedback.base.model.ChooseFeedbackTypeModel;
import com.tuya.smart.feedback.base.model.IChooseFeedbackTypeModel;
import com.tuya.smart.feedback.base.model.IChooseFeedbackTypeView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;

import java.util.ArrayList;

import unnamed.ActivityLauncher;

/**
 * 选择反馈场景 presenter
 */
public class ChooseFeedbackTypePresenter extends BasePresenter {
    public final Context mContext;
    public final IChooseFeedbackTypeView mView;
    public final IChooseFeedbackTypeModel mModel;
    public ArrayList<FeedbackTypeViewBean> mFeedbackTypeViewBeans;

    public ChooseFeedbackTypePresenter(Context context, IChooseFeedbackTypeView view) {
        mContext = context;
        mView = view;
        mModel = new ChooseFeedbackTypeModel(mContext, mHandler);
    }

    /**
     * 获取数据
     */
    public void getFeedbackType() {
        ProgressUtils.showLoadViewInPage(mContext);
        mModel.getFeedbackType();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ChooseFeedbackTypeModel.WHAT_FEEDBACK_TYPE_GET_SUCCESS: {
                ProgressUtils.hideLoadingViewInPage();
                Result result = (Result) msg.obj;
                // Keeping the list here lets onClick map a view position back to its row without
                // asking the view.
                mFeedbackTypeViewBeans = (ArrayList<FeedbackTypeViewBean>) result.getObj();
                mView.updateData(mFeedbackTypeViewBeans);
                break;
            }
            case ChooseFeedbackTypeModel.WHAT_FEEDBACK_TYPE_GET_FAILURE: {
                // The loader is hidden on failure too, and the stored list keeps whatever an
                // earlier load left.
                ProgressUtils.hideLoadingViewInPage();
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
            }
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    public void onClick(int position) {
        FeedbackTypeViewBean feedbackTypeViewBean = mFeedbackTypeViewBeans.get(position);
        // Only item rows (type 1) react; header rows (type 0) are ignored.
        if (feedbackTypeViewBean.getType() == 1) {
            Intent intent = new Intent(mContext, AddFeedbackActivity.class);
            // Marking the form as coming from choose_feedback makes AddFeedbackPresenter send a
            // configuration feedback and then open the feedback list.
            intent.putExtra("extra_from", "choose_feedback");
            intent.putExtra("hdType", feedbackTypeViewBean.getHdType());
            intent.putExtra("hdId", feedbackTypeViewBean.getHdId());

            ActivityLauncher.startActivityForResult((Activity) mContext, intent, 3, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
