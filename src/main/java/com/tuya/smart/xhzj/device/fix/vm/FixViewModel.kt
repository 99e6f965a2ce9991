/*
 * Wraps the repair-order requests of FixBusiness as LiveData for the UI. Each public method starts
 * one request and hands FixBusiness a listener that sorts the reply: a transport failure, or a
 * reply whose isSuccess is false, goes to mNetErrorLiveData as a code and message pair, and a good
 * reply's payload goes to the LiveData for that request. Values are set with value assignment,
 * which LiveData only allows on the main thread, so the listeners must be called there. onCleared
 * releases FixBusiness only if a request ever created it.
 */
package com.tuya.smart.xhzj.device.fix.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.xhzj.device.fix.bean.ErrorMsgBean
import com.tuya.smart.xhzj.device.fix.bean.FixCommonPostResultBean
import com.tuya.smart.xhzj.device.fix.bean.FixDetailResultBean
import com.tuya.smart.xhzj.device.fix.bean.FixPagingBean
import com.tuya.smart.xhzj.device.fix.bean.FixPagingResultBean
import com.tuya.smart.xhzj.device.fix.bean.FixVisitResultBean
import com.tuya.smart.xhzj.device.fix.bean.FixVisitTimeBean
import com.tuya.smart.xhzj.device.fix.business.FixBusiness

class FixViewModel : ViewModel() {

    /**
     * The Lazy is kept as its own field so onCleared can ask isInitialized() without touching the
     * delegate, which would build a FixBusiness.
     */
    private val mFixBusinessLazy = lazy { FixBusiness() }
    private val mFixBusiness: FixBusiness by mFixBusinessLazy


    val mVisitsTimeListLiveData = MutableLiveData<ArrayList<FixVisitTimeBean>>() // 预约日期

    val mFixDeviceListLiveData = MutableLiveData<FixPagingBean>() // 报修列表

    val mFixDeviceDetailLiveData = MutableLiveData<FixDetailResultBean.FixDetailBean>() // 报修详情

    val mRateResultLiveData = MutableLiveData<Boolean>() // 评价结果
    val mCreateFixResultLiveData = MutableLiveData<Boolean>() // 报修结果
    val mCheckDeviceIsInMaintenanceLiveData = MutableLiveData<Boolean>() // 设备是否正在维修中

    /**
     * All six requests report errors here, so an observer cannot tell which request failed.
     * LiveData also replays the last error to each new observer.
     */
    val mNetErrorLiveData = MutableLiveData<ErrorMsgBean>()


    // 查询设备是否正在维修中
    fun checkDeviceIsInMaintenance(devId: String, homeId: String) {
        mFixBusiness.checkDeviceIsInMaintenance(devId, homeId, object : Business.ResultListener<FixCommonPostResultBean> {
            override fun onFailure(
                bizResponse: BusinessResponse,
                bean: FixCommonPostResultBean?,
                apiName: String?
            ) {
                // Transport-level failure: the code and message come from the BusinessResponse,
                // since the bean may be null here.
                mNetErrorLiveData.value = ErrorMsgBean(bizResponse.errorCode, bizResponse.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bean: FixCommonPostResultBean, apiName: String?) {
                // A delivered reply can still be a server-side failure, so isSuccess decides
                // whether the payload or the bean's code and message are published.
                if (bean.isSuccess) {
                    // Publishes the server's boolean answer as is. A true isSuccess with a false
                    // isData is a valid "not under repair" result, not an error.
                    mCheckDeviceIsInMaintenanceLiveData.value = bean.isData
                } else {
                    mNetErrorLiveData.value = ErrorMsgBean(bean.code, bean.message)
                }
            }
        })
    }


    // 创建报修工单
    fun createFixOrder(params: FixBusiness.FixOrderCreateParam) {
        mFixBusiness.createFixOrder(params, object : Business.ResultListener<FixCommonPostResultBean> {
            override fun onFailure(
                bizResponse: BusinessResponse,
                bean: FixCommonPostResultBean?,
                apiName: String?
            ) {
                mNetErrorLiveData.value = ErrorMsgBean(bizResponse.errorCode, bizResponse.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bean: FixCommonPostResultBean, apiName: String?) {
                if (bean.isSuccess) {
                    // The boolean from the server is published as is, so observers must check for
                    // false as well as watch for an error.
                    mCreateFixResultLiveData.value = bean.isData
                } else {
                    mNetErrorLiveData.value = ErrorMsgBean(bean.code, bean.message)
                }
            }
        })
    }

    /**
     * 查询详情
     */
    fun getFixDetail(applyNo: Long) {
        mFixBusiness.getFixDetail(applyNo, object : Business.ResultListener<FixDetailResultBean> {
            override fun onFailure(
                bizResponse: BusinessResponse,
                bean: FixDetailResultBean?,
                apiName: String?
            ) {
                mNetErrorLiveData.value = ErrorMsgBean(bizResponse.errorCode, bizResponse.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bean: FixDetailResultBean, apiName: String?) {
                if (bean.isSuccess) {
                    // Holds only the latest detail. Calling again with another applyNo overwrites
                    // the previous value.
                    mFixDeviceDetailLiveData.value = bean.data
                } else {
                    mNetErrorLiveData.value = ErrorMsgBean(bean.code, bean.message)
                }
            }
        })
    }

    /**
     * 查询列表
     */
    fun getFixList(pageNum: Int, homeId: Long, pageSize: Int = 10) {
        // pageSize defaults to 10, so getFixList(2, homeId) asks for page 2 with ten items per
        // page. Page numbering is passed through unchanged.
        mFixBusiness.getFixList(pageNum, homeId, pageSize, object : Business.ResultListener<FixPagingResultBean> {
            override fun onFailure(
                bizResponse: BusinessResponse,
                bean: FixPagingResultBean?,
                apiName: String?
            ) {
                mNetErrorLiveData.value = ErrorMsgBean(bizResponse.errorCode, bizResponse.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bean: FixPagingResultBean, apiName: String?) {
                if (bean.isSuccess) {
                    // Each reply replaces the previous page. An observer that shows a growing list
                    // must append the pages itself.
                    mFixDeviceListLiveData.value = bean.data
                } else {
                    mNetErrorLiveData.value = ErrorMsgBean(bean.code, bean.message)
                }
            }
        })
    }

    /**
     * 获取上门时间表
     */
    fun getVisitsTimeList() {
        mFixBusiness.getVisitsTimeList(object : Business.ResultListener<FixVisitResultBean> {
            override fun onFailure(bizResponse: BusinessResponse, bean: FixVisitResultBean?, apiName: String?) {
                mNetErrorLiveData.value = ErrorMsgBean(bizResponse.errorCode, bizResponse.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bean: FixVisitResultBean, apiName: String?) {
                if (bean.isSuccess) {
                    // The visit-time list from the server is stored as is, including an empty list
                    // when no times are returned.
                    mVisitsTimeListLiveData.value = bean.data
                } else {
                    mNetErrorLiveData.value = ErrorMsgBean(bean.code, bean.message)
                }
            }
        })
    }

    /**
     * 评分
     */
    fun rate(applyNo: Long, score: Float) {
        // The score is forwarded without any range check in this class.
        mFixBusiness.rate(applyNo, score, object : Business.ResultListener<FixCommonPostResultBean> {
            override fun onFailure(
                bizResponse: BusinessResponse,
                bean: FixCommonPostResultBean?,
                apiName: String?
            ) {
                mNetErrorLiveData.value = ErrorMsgBean(bizResponse.errorCode, bizResponse.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bean: FixCommonPostResultBean, apiName: String?) {
                if (bean.isSuccess) {
                    mRateResultLiveData.value = bean.isData
                } else {
                    mNetErrorLiveData.value = ErrorMsgBean(bean.code, bean.message)
                }
            }
        })
    }

    override fun onCleared() {
        // Reading mFixBusiness when it was never used would create a FixBusiness only to destroy
        // it, so the check skips onDestroy in that case.
        if (mFixBusinessLazy.isInitialized()) {
            mFixBusiness.onDestroy()
        }
        // The base class is cleared after the business object has been torn down.
        super.onCleared()
    }

}
