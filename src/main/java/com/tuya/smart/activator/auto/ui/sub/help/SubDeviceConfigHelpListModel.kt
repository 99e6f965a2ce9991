/*
 * Fetches the CategoryLevelThirdBean list for a gateway product id through ConfigBusiness and
 * keeps the latest result in memory. Outcomes go out through BaseModel's resultSuccess and
 * resultError with the GET_LIST codes, which the presenter matches in its handleMessage. On
 * success the presenter then reads the stored list with getList.
 */
package com.tuya.smart.activator.auto.ui.sub.help

import android.content.Context
import com.tuya.smart.activator.auto.ui.sub.ConfigBusiness
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

internal class SubDeviceConfigHelpListModel(ctx: Context, handler: SafeHandler) : BaseModel(
    ctx, handler
), Contract.Model {

    companion object {
        internal const val GET_LIST_SUCCESS = 0
        internal const val GET_LIST_FAILED = 1
    }

    /**
     * Created on first access, so onDestroy creates one if no query ever ran.
     */
    private val mBusiness: ConfigBusiness by lazy{
        ConfigBusiness()
    }

    private val mList = ArrayList<CategoryLevelThirdBean>()

    override fun onDestroy() {
        mBusiness.onDestroy()
    }

    override fun queryList(gwPid: String) {
        mBusiness.requestCategoryLevel1ByGwPid(
            gwPid,
            object : Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    maps: ArrayList<CategoryLevelThirdBean>?,
                    s: String?
                ) {
                    // Only the error code and message are passed on; the list given to onFailure
                    // is dropped.
                    resultError(
                        GET_LIST_FAILED,
                        businessResponse?.errorCode,
                        businessResponse?.errorMsg
                    )
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    categoryLevelThirdBeans: ArrayList<CategoryLevelThirdBean>,
                    s: String?
                ) {
                    // Clearing first makes each success replace the earlier result rather than
                    // append to it.
                    mList.clear()
                    mList.addAll(categoryLevelThirdBeans)
                    resultSuccess(GET_LIST_SUCCESS, null)
                }

            })
    }

    /**
     * Returns the live list itself, not a copy, so a later success changes what callers already
     * hold.
     */
    override fun getList(): ArrayList<CategoryLevelThirdBean> {
        return mList
    }

}
