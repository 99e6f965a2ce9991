/*
 * Wraps the callback request for a phone brand's guide page in a suspend function. The value on
 * success is returned as is. Any failure returns null, just like a missing link, and
 * ObtainGuideUrlUseCase turns a null or empty result into SysUnSupportFailure.
 */
package com.tuya.smart.push.keeplive.data.source.remote

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.ralranor.zhcommon.bean.ZhApiParams
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The cloud's keep-alive guide page for a phone brand; null when it has none. */
class GetGuideUrlBusiness : Business() {

    /**
     * suspendCoroutine suspends until one of the two listener methods resumes it.
     */
    suspend fun getGuideUrl(platform: String): String? = suspendCoroutine { continuation ->
        val params = ZhApiParams(API_GUIDE_URL, "1.0")
        params.putPostData("platform", platform)
        asyncRequest(params, String::class.java, object : ResultListener<String> {
            override fun onFailure(response: BusinessResponse?, result: String?, apiName: String?) {
                continuation.resume(null)
            }

            override fun onSuccess(response: BusinessResponse?, result: String?, apiName: String?) {
                continuation.resume(result)
            }
        })
    }

    companion object {
        const val API_GUIDE_URL = "tuya.m.app.keep.alive.guide"
    }
}
