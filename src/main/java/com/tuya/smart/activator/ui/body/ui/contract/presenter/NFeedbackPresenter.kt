/*
 * Sends pairing-failure feedback and tells the view only whether it went through: feedback packs
 * its arguments into a FeedbackParam through the builder and hands it to FeedbackManager, whose
 * callback calls onFeedbackSuccess or onFeedbackFailure.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter

import com.tuya.smart.activator.feedback.api.FeedbackManager
import com.tuya.smart.activator.feedback.api.bean.FeedbackParam
import com.tuya.smart.activator.feedback.api.call.ResultCall
import com.tuya.smart.activator.ui.body.ui.contract.view.IFeedbackView
import com.tuya.smart.android.mvp.presenter.BasePresenter

class NFeedbackPresenter constructor(val mConfigFailureView: IFeedbackView) : BasePresenter() {

    /**
     * Every argument may be null and goes to the builder unchanged.
     */
    fun feedback(
        configWay: Int?,
        failureType: String?,
        checkContentArray: List<String?>?,
        checkItem: List<Boolean>?,
        inputContent: String?){
        FeedbackManager.feedback(FeedbackParam.Builder()
            .setConfigWay(configWay)
            .setFailureType(failureType)
            .setCheckContentArray(checkContentArray)
            .setCheckItems(checkItem)
            .setInputContent(inputContent)
            .build(), object : ResultCall<String>() {
            // The result string is not passed on; the view learns only of success.
            override fun onSuccess(result: String) {
                mConfigFailureView.onFeedbackSuccess()
            }

            // The message and code are dropped; the view learns only of failure.
            override fun onError(errorMessage: String, errorCode: String) {
                mConfigFailureView.onFeedbackFailure()
            }
        })
    }
}
