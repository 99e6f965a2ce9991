/*
 * Wraps the feedback API call by filling a session-bound, version 1.0 parameter set and sending it
 * asynchronously, with the listener receiving the reply as a String.
 */
package com.tuya.smart.activator.feedback.model.business

import com.tuya.smart.activator.feedback.model.bean.FeedBackJsonInput
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaApiParams

class ActivatorBusiness : Business() {


    fun feedback(jsonInput: FeedBackJsonInput?,
                 netWorkMode: Int?,
                 fbCategoryIds: List<Int>?,
                 questionCodes: List<Int>?,
                 listener: Business.ResultListener<String>) {
        val apiParams: TuyaApiParams = ApiParams(API_NAME_FEEDBACK, "1.0")
        apiParams.isSessionRequire = true
        apiParams.isThrowCache = true
        // fbCategoryIds is left out when null or empty, while the other three values go to
        // putPostData even when null.
        if (fbCategoryIds != null && fbCategoryIds.isNotEmpty()) {
            apiParams.putPostData("fbCategoryIds", fbCategoryIds)
        }
        apiParams.putPostData("jsonInput", jsonInput)
        apiParams.putPostData("netwrokMode", netWorkMode)
        apiParams.putPostData("questionCode", questionCodes)
        // String::class.java is the type asyncRequest is asked to deliver the reply as.
        asyncRequest(apiParams, String::class.java, listener)
    }


    companion object {
        const val API_NAME_FEEDBACK = "tuya.council.feedback.add"
    }
}
