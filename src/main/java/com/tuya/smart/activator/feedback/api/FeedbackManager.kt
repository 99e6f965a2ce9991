/*
 * Singleton that forwards each feedback call to the FeedbackService found through
 * MicroServiceManager by its interface name.
 */
package com.tuya.smart.activator.feedback.api

import com.tuya.smart.activator.feedback.api.bean.FeedbackParam
import com.tuya.smart.activator.feedback.api.call.ResultCall
import com.tuya.smart.api.service.MicroServiceManager

object FeedbackManager : IFeedbackManager {

    /**
     * Looked up on first use and then reused; a null lookup makes the cast throw.
     */
    private val mFeedbackService: FeedbackService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface(FeedbackService::class.java.name)
                as FeedbackService
    }

    override fun feedback(feedbackParam: FeedbackParam, call: ResultCall<String>) {
        mFeedbackService.feedback(feedbackParam, call)
    }
}
