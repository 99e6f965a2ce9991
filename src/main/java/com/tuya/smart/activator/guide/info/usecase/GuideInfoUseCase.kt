/*
 * Fetches guide info of a given type through ActivatorGuideBusiness and passes the outcome to an
 * IResultResponse. Nullable failure fields become empty strings.
 */
package com.tuya.smart.activator.guide.info.usecase

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.info.contract.IGuideInfoUseCase
import com.tuya.smart.activator.guide.model.business.ActivatorGuideBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

class GuideInfoUseCase:IGuideInfoUseCase {
    override fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>) {
        ActivatorGuideBusiness.getGuideInfo(type,object :Business.ResultListener<TyGuideInfoBean>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: TyGuideInfoBean?,
                apiName: String?
            ) {
                // With a null response, both message and code fall back to empty strings, so
                // onError is still called rather than skipped.
                val errorMsg = bizResponse?.errorMsg ?: ""
                val errorCode = bizResponse?.errorCode ?: ""
                callback.onError(errorMsg,errorCode)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: TyGuideInfoBean?,
                apiName: String?
            ) {
                // bizResult is passed on even when it is null, so callback.onSuccess must accept a
                // null bean.
                callback.onSuccess(bizResult)
            }
        })
    }

}
