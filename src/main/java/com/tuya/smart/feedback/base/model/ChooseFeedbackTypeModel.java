/*
 * Fetches the feedback categories from the server and flattens the grouped response into one list
 * for display. On success it posts that list on the handler, and on failure it posts the server's
 * error. Each group becomes a header row followed by its item rows, and a place marker tells the
 * last item of a group from the others. onDestroy cancels any pending request.
 */
package com.tuya.smart.feedback.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackBean;
import com.tuya.smart.feedback.base.bean.FeedbackTypeServerBean;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

import java.util.ArrayList;

public class ChooseFeedbackTypeModel extends BaseModel implements IChooseFeedbackTypeModel {
    public static final int WHAT_FEEDBACK_TYPE_GET_FAILURE = 1;
    public static final int WHAT_FEEDBACK_TYPE_GET_SUCCESS = 2;

    public FeedbackBusiness mFeedbackBusiness = new FeedbackBusiness();

    public ChooseFeedbackTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * 集中式列表按照逻辑展示结构，动态变换bean
     */
    private ArrayList<FeedbackTypeViewBean> changeFeedbackServerBeanToView(ArrayList<FeedbackTypeServerBean> feedbackTypeServerBeans) {
        // Example: groups A with items x, y and B with item z give header A, x (place 1), y (place
        // 2), header B, z (place 2), keeping the input order.
        ArrayList<FeedbackTypeViewBean> feedbackTypeViewBeans = new ArrayList<>();
        int feedbackSize = feedbackTypeServerBeans.size();
        for (int pos = 0; pos < feedbackSize; pos++) {
            FeedbackTypeServerBean feedbackTypeServerBean = feedbackTypeServerBeans.get(pos);
            FeedbackTypeViewBean feedbackTypeViewBean = new FeedbackTypeViewBean();
            ArrayList<FeedbackBean> feedbackBeans = feedbackTypeServerBean.getList();
            // A group whose list is null adds nothing, not even its header, while an empty list
            // still adds the header alone.
            if (feedbackBeans != null) {
                int subFeedbackSize = feedbackBeans.size();
                // Type 0 marks a header row titled with the group's type; item rows below get type
                // 1 and carry the hdType and hdId needed to open the feedback form.
                feedbackTypeViewBean.setType(0);
                feedbackTypeViewBean.setTitle(feedbackTypeServerBean.getType());
                feedbackTypeViewBeans.add(feedbackTypeViewBean);
                for (int subPos = 0; subPos < subFeedbackSize; subPos++) {
                    FeedbackBean feedbackBean = feedbackBeans.get(subPos);
                    FeedbackTypeViewBean subFeedbackTypeViewBean = new FeedbackTypeViewBean();
                    subFeedbackTypeViewBean.setType(1);
                    // Place is 2 for the last item in a group and 1 otherwise, so a one-item group
                    // yields a single place-2 row.
                    subFeedbackTypeViewBean.setPlace(subPos == subFeedbackSize - 1 ? 2 : 1);
                    subFeedbackTypeViewBean.setTitle(feedbackBean.getTitle());
                    subFeedbackTypeViewBean.setHdType(feedbackBean.getHdType());
                    subFeedbackTypeViewBean.setHdId(feedbackBean.getHdId());

                    feedbackTypeViewBeans.add(subFeedbackTypeViewBean);
                    // Only the first item of the server's second group gets this content
                    // description from a string resource, counted by input index even if the first
                    // group was skipped. Setting it after the add still works because the list
                    // holds the same object.
                    if(pos == 1 && subPos == 0){
                        subFeedbackTypeViewBean.setContentDescription(mContext.getString(R.string.auto_test_feedbacktype_other));
                    }
                }
            }
        }

        return feedbackTypeViewBeans;
    }

    @Override
    public void getFeedbackType() {
        mFeedbackBusiness.getFeedbackType(new Business.ResultListener<ArrayList<FeedbackTypeServerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTypeServerBean> feedbackTypeServerBeen, String errorMsg) {
                resultError(WHAT_FEEDBACK_TYPE_GET_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTypeServerBean> feedbackTypeServerBeen, String errorMsg) {
                resultSuccess(WHAT_FEEDBACK_TYPE_GET_SUCCESS, changeFeedbackServerBeanToView(feedbackTypeServerBeen));
            }
        });
    }

    @Override
    public void onDestroy() {
        mFeedbackBusiness.cancelAll();
    }
}
