/*
 * Wraps ActivatorGuideBusiness network callbacks for category search in simpler callbacks: a
 * Boolean lambda reports whether multi-language search is supported, and an IResultResponse
 * receives paged search results. The object keeps no state of its own, and each call creates its
 * own listener.
 */
package com.tuya.smart.activator.guide.categorysearch

import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.model.business.ActivatorGuideBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

object CategorySearchManager: ICategorySearch {
    override fun isSupportMultiLang(supportCall: (Boolean) -> Unit) {
        ActivatorGuideBusiness.isPidSearchSupportMultiLang(object : Business.ResultListener<Boolean>{

            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                // A failed request is reported as unsupported, so the caller still gets an answer.
                supportCall.invoke(false)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                // A success that carries a null result is treated like a failure and reported as
                // false.
                result?.let { supportCall.invoke(it) } ?: supportCall.invoke(false)
            }
        })
    }

    override fun search(
        searchKey: String,
        pageNum: Int,
        pageSize: Int,
        resultCall: IResultResponse<TyPageSearchBean>
    ) {
        ActivatorGuideBusiness.getDeviceByPidSearch(
            searchKey, pageNum, pageSize,
            object : Business.ResultListener<TyPageSearchBean>{

                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    result: TyPageSearchBean?,
                    apiName: String?
                ) {
                    // onError is called only when businessResponse is non-null; with a null
                    // response, resultCall gets no callback at all.
                    businessResponse?.let { resultCall.onError(it.errorMsg, it.errorCode) }
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    result: TyPageSearchBean?,
                    apiName: String?
                ) {
                    // A null result also leaves resultCall without a callback, so a caller waiting
                    // on it sees neither success nor error.
                    result?.let { resultCall.onSuccess(it) }
                }
            }
        )

    }
}
