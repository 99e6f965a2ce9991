/*
 * Holds cost-list state for the UI. getCommunityCostList calls CommunityBusiness and sends the
 * outcome to one of two LiveData fields: the list on success, an ErrorMsgBean on failure.
 * Observers must watch both fields to see either result.
 */
package com.tuya.smart.community.costs.vm

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.community.costs.bean.CommunityCostBean
import com.tuya.smart.community.costs.bean.ErrorMsgBean
import com.tuya.smart.community.costs.business.CommunityBusiness

import java.util.ArrayList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CommunityViewModel : ViewModel() {
    /**
     * Created on the first call to getCommunityCostList and reused after that.
     */
    private val mCommunityBusiness by lazy { CommunityBusiness() }
    /**
     * 社区费用列表
     */
    val mCommunityCostLiveData: MutableLiveData<ArrayList<CommunityCostBean>> =MutableLiveData<ArrayList<CommunityCostBean>>()
    /**
     * 错误信息监听
     */
    val mNetErrorLiveData: MutableLiveData<ErrorMsgBean> = MutableLiveData<ErrorMsgBean>()
    /**
     * 获取社区费用
     */
    fun getCommunityCostList(homeId:String){
        // Each call registers a new listener, so overlapping calls each post a result, and the
        // last one to arrive wins.
        mCommunityBusiness.getCommunityCostList(homeId,
            object : Business.ResultListener<ArrayList<CommunityCostBean>> {
                override fun onFailure(bizResponse: BusinessResponse, arrayList: ArrayList<CommunityCostBean>?, apiName: String?) {
                    // LiveData setValue must run on the main thread, so this listener needs its
                    // callbacks delivered there.
                    mNetErrorLiveData.value=ErrorMsgBean(bizResponse.errorCode, bizResponse.errorMsg)
                }

                override fun onSuccess(bizResponse: BusinessResponse?, arrayList: ArrayList<CommunityCostBean>?, apiName: String?) {
                    // The list may be null, and observers receive it as is.
                    mCommunityCostLiveData.value=arrayList
                }
            })
    }

}
