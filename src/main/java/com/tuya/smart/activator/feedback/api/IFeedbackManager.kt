/*
 * Declares the single call that sends a pairing-failure report; its outcome arrives through
 * ResultCall with a String result.
 */
package com.tuya.smart.activator.feedback.api

import com.tuya.smart.activator.feedback.api.bean.FeedbackParam
import com.tuya.smart.activator.feedback.api.call.ResultCall

interface IFeedbackManager {
    fun feedback(feedbackParam: FeedbackParam, call: ResultCall<String>)
}
