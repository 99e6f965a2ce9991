/*
 * Wraps five cloud-monitoring requests for a space around one shared CloudCareBusiness instance:
 * applying, reading the application status, listing cameras, fetching one camera's monitor data
 * and exiting. Each method starts an asynchronous request and returns at once. The outcome arrives
 * later through a Business.ResultListener, whose onSuccess and onFailure pass it to BaseModel's
 * resultSuccess or resultError. Each request has its own pair of CloudCarePresenter WHAT_
 * constants, and the receiver can tell the calls apart only by those constants.
 */
package com.tuya.smart.xhzj_home_ui.model

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.xhzj_home_ui.bean.CloudCareCameraBean
import com.tuya.smart.xhzj_home_ui.bean.CloudCareMonitorBean
import com.tuya.smart.xhzj_home_ui.business.CloudCareBusiness
import com.tuya.smart.xhzj_home_ui.presenter.CloudCarePresenter

import java.util.ArrayList

class CloudCareModel(mContext: Context, mHandler: SafeHandler) :
    BaseModel(mContext, mHandler) {

    /**
     * One instance serves every request in this model, and it is the one that onDestroy tears
     * down.
     */
    var mBusiness: CloudCareBusiness = CloudCareBusiness()

    /** 申请云监控服务 */
    fun applyCloudCareMonitor(spaceId: String) {
        mBusiness.applyCloudCareMonitor(spaceId, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                // bizCode is dereferenced with !!, here and in every failure branch below, so a
                // failure callback with a null BusinessResponse throws NullPointerException
                // instead of reporting; the error code and message are passed on unchanged.
                resultError(
                    CloudCarePresenter.WHAT_APPLY_CLOUD_MONITOR_FAIL,
                    bizCode!!.errorCode,
                    bizCode.errorMsg
                )
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                // bizResult is forwarded as it is, including false or null, so the success
                // constant only means the request completed; the receiver must read the Boolean
                // itself.
                resultSuccess(CloudCarePresenter.WHAT_APPLY_CLOUD_MONITOR_SUCCESS, bizResult)
            }
        })
    }

    /** 退出云监控 */
    fun exitCloudMonitor(spaceId: String, devId: String) {
        // Exit applies to one device in the space, so it needs devId as well, unlike apply and the
        // status and list queries, which take only spaceId.
        mBusiness.exitCloudMonitor(spaceId, devId, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                resultError(
                    CloudCarePresenter.WHAT_EXIT_PLAY_MONITOR_FAIL,
                    bizCode!!.errorCode,
                    bizCode.errorMsg
                )
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                resultSuccess(CloudCarePresenter.WHAT_EXIT_PLAY_MONITOR_SUCCESS, bizResult)
            }
        })
    }

    /** 获取云监控申请状态 */
    fun getCloudMonitorApplyStatus(spaceId: String) {
        mBusiness.getCloudMonitorApplyStatus(spaceId, object : Business.ResultListener<Int> {
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizResult: Int?,
                apiName: String?
            ) {
                resultError(
                    CloudCarePresenter.WHAT_GET_CLOUD_MONITOR_APPLY_STATUS_FAIL,
                    bizCode!!.errorCode,
                    bizCode.errorMsg
                )
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizResult: Int?,
                apiName: String?
            ) {
                // The status comes back as a raw nullable Int and is passed on unconverted;
                // turning it into a state is left to the receiver.
                resultSuccess(
                    CloudCarePresenter.WHAT_GET_CLOUD_MONITOR_APPLY_STATUS_SUCCESS,
                    bizResult
                )
            }
        })
    }

    /** 获取云监控设备列表 */
    fun getCloudMonitorList(spaceId: String) {
        mBusiness.getCloudMonitorList(spaceId,
            object : Business.ResultListener<ArrayList<CloudCareCameraBean>> {
                override fun onFailure(
                    bizCode: BusinessResponse?,
                    bizResult: ArrayList<CloudCareCameraBean>?,
                    apiName: String?
                ) {
                    resultError(
                        CloudCarePresenter.WHAT_GET_CLOUD_MONITOR_LIST_STATUS_FAIL,
                        bizCode!!.errorCode,
                        bizCode.errorMsg
                    )
                }

                override fun onSuccess(
                    bizCode: BusinessResponse?,
                    bizResult: ArrayList<CloudCareCameraBean>?,
                    apiName: String?
                ) {
                    // The list is forwarded as the same ArrayList reference, which may be empty or
                    // null; an empty result still counts as success.
                    resultSuccess(
                        CloudCarePresenter.WHAT_GET_CLOUD_MONITOR_LIST_STATUS_SUCCESS,
                        bizResult
                    )
                }
            })
    }

    /** 获取云监控url */
    fun getCloudMonitorUrl(spaceId: String, devId: String) {
        // Needs both spaceId and devId; the resulting CloudCareMonitorBean is handed over without
        // any checks or changes.
        mBusiness.getCloudMonitorUrl(spaceId, devId, object : Business.ResultListener<CloudCareMonitorBean> {
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizResult: CloudCareMonitorBean?,
                apiName: String?
            ) {
                resultError(
                    CloudCarePresenter.WHAT_GET_CLOUD_MONITOR_URL_FAIL,
                    bizCode!!.errorCode,
                    bizCode.errorMsg
                )
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizResult: CloudCareMonitorBean?,
                apiName: String?
            ) {
                resultSuccess(CloudCarePresenter.WHAT_GET_CLOUD_MONITOR_URL_SUCCESS, bizResult)
            }
        })
    }

    /**
     * Destroys the business instance, cancelling requests already in flight.
     */
    override fun onDestroy() {
        mBusiness.onDestroy()
    }
}
