/*
 * Answers each feedback call by building a fresh FeedbackUseCase from the report and its callback
 * and executing it at once; the class holds no fields, so no state carries between reports.
 */
package com.tuya.smart.activator.feedback

import com.tuya.smart.activator.feedback.api.FeedbackService
import com.tuya.smart.activator.feedback.api.bean.FeedbackParam
import com.tuya.smart.activator.feedback.api.call.ResultCall
import com.tuya.smart.activator.feedback.usecase.FeedbackUseCase

class FeedbackServiceImpl : FeedbackService() {
    override fun feedback(feedbackParam: FeedbackParam, call: ResultCall<String>) {
        FeedbackUseCase(feedbackParam, call).execute()
    }
}
