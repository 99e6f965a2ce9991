package com.tuya.smart.feedback;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.feedback.api.FeedbackService;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

/** Asks the cloud how many feedback replies the user has not read yet. */
public class FeedbackServiceImpl extends FeedbackService {

    private final FeedbackBusiness mBusiness = new FeedbackBusiness();

    @Override
    public void feedbackUnRead(Business.ResultListener<Boolean> listener) {
        mBusiness.feedbackUnRead(listener);
    }
}
