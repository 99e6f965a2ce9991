package com.tuya.smart.feedback.api;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.service.MicroService;

/** What other modules ask the feedback module: how many replies are unread. */
public abstract class FeedbackService extends MicroService {
    public abstract void feedbackUnRead(Business.ResultListener<Boolean> listener);
}
