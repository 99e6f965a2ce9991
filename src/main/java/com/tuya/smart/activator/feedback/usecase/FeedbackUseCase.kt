/*
 * Turns the user's feedback selections into a feedback request and passes the server's answer to
 * the ResultCall. execute builds a text body and a list of question codes from feedbackParam. It
 * hands both to ActivatorBusiness.feedback with a fixed hardware id, type and category ids, and
 * the listener maps the network callbacks onto resultCall.
 */
package com.tuya.smart.activator.feedback.usecase

import com.tuya.smart.activator.feedback.api.bean.FeedbackParam
import com.tuya.smart.activator.feedback.api.call.ResultCall
import com.tuya.smart.activator.feedback.model.bean.FeedBackJsonInput
import com.tuya.smart.activator.feedback.model.business.ActivatorBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

class FeedbackUseCase(var feedbackParam: FeedbackParam, var resultCall: ResultCall<String>) : UseCase {

    companion object {
        const val NO_QUESTION_CODE = 0
        const val HOW_RESET_DEVICE = 1
        const val LIGHT_FAST_FICKER = 2
        const val LIGHT_FLOW_FICKER = 3
        const val WIFI_5G = 4
    }

    val mActivatorBusiness: ActivatorBusiness = ActivatorBusiness()

    override fun execute() {

        //选中的问题点
        var recordCodes = arrayListOf<Int>()
        var content = StringBuilder()
        val checkedItemArray = feedbackParam.checkItems
        // Sent twice: once inside the JSON input and once as the separate fbCategoryIds post
        // field.
        val fbCategoryIds = listOf(2, 104)
        var pinPointType = 0
        val mOccurTime = System.currentTimeMillis()

        content.append("${feedbackParam.failureType}: ")
        if (checkedItemArray != null && !checkedItemArray.isEmpty()) {
            val forCount = checkedItemArray.size
            // Index i of checkItems is read together with checkContentArray[i], so a shorter
            // content array throws IndexOutOfBounds for a checked item past its end; items from
            // index 3 on add text but no code.
            for (i in 0..(forCount - 1)) {
                if (checkedItemArray[i]) {
                    feedbackParam.checkContentArray?.let {
                        content.append(it[i] + ", ")
                    }
                    // Example: checkItems [true, true, false] with configWay 2 gives recordCodes
                    // [1, 3] and content like "type: A, B, " followed by the input and " [AP]".
                    if (i == 0) {
                        recordCodes.add(HOW_RESET_DEVICE)
                    } else if (i == 1) {
                        // config way 1: EZ, 2: AP
                        if (feedbackParam.configWay == 1) {
                            recordCodes.add(LIGHT_FAST_FICKER)
                        } else if (feedbackParam.configWay == 2) {
                            recordCodes.add(LIGHT_FLOW_FICKER)
                        }
                    } else if (i == 2) {
                        recordCodes.add(WIFI_5G)
                    }
                }
            }
        } else {
            // A null or empty checkItems still sends one code, 0.
            recordCodes.add(NO_QUESTION_CODE)
        }
        content.append(feedbackParam.inputContent)
        // pinPointType goes out as netWorkMode: 0 for EZ and for any unrecognised configWay, 1 for
        // AP.
        if (feedbackParam.configWay == 1) {
            pinPointType = 0
            content.append(" [EZ]")
        } else if (feedbackParam.configWay == 2) {
            pinPointType = 1
            content.append(" [AP]")
        }
        mActivatorBusiness.feedback(FeedBackJsonInput.Builder()
                .setHdId("OTHER_HDID")//product id
                .setHdType(11)//produce type
                .setOccurTime(mOccurTime)//time
                .setFbCategoryIds(fbCategoryIds)
                .setContent(content.toString())
                .build(), pinPointType, fbCategoryIds, recordCodes,
                object : Business.ResultListener<String> {
                    override fun onFailure(response: BusinessResponse?, result: String?, apiName: String?) {
                        // A null response here, or a null result in onSuccess, means resultCall is
                        // never called back.
                        if (response != null) {
                            resultCall.onError(response.errorMsg, response.errorCode)
                        }
                    }

                    override fun onSuccess(response: BusinessResponse?, result: String?, apiName: String?) {
                        if (result != null) {
                            resultCall.onSuccess(result)
                        }
                    }
                })
    }

}
