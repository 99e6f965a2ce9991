/*
 * Adapts the asynchronous category requests of ActivatorGuideBusiness to the IResultResponse
 * callbacks of IDeviceLevelUseCase, with one method for each category level plus a default call.
 * Each method starts one request and passes in an anonymous Business.ResultListener. That
 * listener's onSuccess forwards the parsed result, sometimes narrowed first. Its onFailure reads
 * two strings from the BusinessResponse and hands them to callback.onError. The class keeps no
 * state, so its methods can be called in any order and each call reports only to the callback it
 * was given.
 */
package com.tuya.smart.activator.guide.list.usercase

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.CategoryResultBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.list.contract.IDeviceLevelUseCase
import com.tuya.smart.activator.guide.model.business.ActivatorGuideBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

class DeviceLevelUseCase : IDeviceLevelUseCase  {
    /**
     * Hands over the whole CategoryResultBean from the level-one endpoint unchanged, so the caller
     * sees every list the reply holds.
     */
    override fun getDeviceLevelDefaultData(callback: IResultResponse<CategoryResultBean>){
        ActivatorGuideBusiness.getDeviceLevelDefaultData(object : Business.ResultListener<CategoryResultBean> {
            override fun onFailure(
                businessResponse: BusinessResponse?, data: CategoryResultBean?,
                errorMessage: String?
            ) {
                val errorCode = businessResponse?.errorMsg ?: ""
                val errorMessage = businessResponse?.errorCode ?: ""
                callback.onError(errorCode,errorMessage)
            }
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: CategoryResultBean?,
                errorMessage: String?
            ) {
                // The result is nullable and is forwarded as is, so a reply with no parsed body
                // reaches callback.onSuccess as null.
                callback.onSuccess(result)
            }
        })
    }

    /**
     * Uses the same network request as getDeviceLevelDefaultData and keeps only part of the reply,
     * so calling both methods costs two identical requests.
     */
    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        ActivatorGuideBusiness.getDeviceLevelDefaultData(object : Business.ResultListener<CategoryResultBean> {
            override fun onFailure(
                businessResponse: BusinessResponse?, data: CategoryResultBean?,
                errorMessage: String?
            ) {
                val errorCode = businessResponse?.errorMsg ?: ""
                val errorMessage = businessResponse?.errorCode ?: ""
                callback.onError(errorCode,errorMessage)
            }
            override fun onSuccess(
                businessResponse: BusinessResponse?, result: CategoryResultBean?,
                errorMessage: String?
            ) {
                // When result is null, the safe call yields null instead of an empty list, so
                // callers must handle a null list.
                callback.onSuccess(result?.level1List)
            }
        })
    }

    /**
     * levelCode reaches the server as the levelOneCode field, and the reply is parsed as a JSON
     * array.
     */
    override fun getDeviceLevelSecondData(levelCode: String, type: Int, callback: IResultResponse<List<CategoryLevelTwoBean>>) {
        ActivatorGuideBusiness.getDeviceLevelSecondData(levelCode,type,object : Business.ResultListener<ArrayList<CategoryLevelTwoBean>> {
            override fun onFailure(
                businessResponse: BusinessResponse?, data: ArrayList<CategoryLevelTwoBean>?,
                errorMessage: String?
            ) {
                val errorCode = businessResponse?.errorMsg ?: ""
                val errorMessage = businessResponse?.errorCode ?: ""
                callback.onError(errorCode,errorMessage)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?, result: ArrayList<CategoryLevelTwoBean>?,
                errorMessage: String?
            ) {
                // The ArrayList built by asyncArrayList is passed on as the List the callback
                // expects, and a null reply stays null.
                callback.onSuccess(result)
            }
        })
    }

    /**
     * bizValue is posted as the pid field of the detail request, and the reply is a single
     * CategoryLevelThirdBean rather than a list.
     */
    override fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String, callback: IResultResponse<CategoryLevelThirdBean>) {
        ActivatorGuideBusiness.getDeviceLevelThirdDetailData(bizType,bizValue,object : Business.ResultListener<CategoryLevelThirdBean> {
            override fun onFailure(
                businessResponse: BusinessResponse?, data: CategoryLevelThirdBean?,
                errorMessage: String?
            ) {
                val errorCode = businessResponse?.errorMsg ?: ""
                val errorMessage = businessResponse?.errorCode ?: ""
                callback.onError(errorCode,errorMessage)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?, result: CategoryLevelThirdBean?,
                errorMessage: String?
            ) {
                callback.onSuccess(result)
            }
        })
    }
}
