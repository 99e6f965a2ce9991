/*
 * Fetches one page of access records for a space through SmartDoorRecordBusiness. It reports the
 * SmartWalkRecordBean or the error to BaseModel under the bare message codes 101 and 102 rather
 * than named constants.
 */
package com.tuya.smart.xhzj_home_ui.model

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkRecordBean
import com.tuya.smart.xhzj_home_ui.business.SmartDoorRecordBusiness

class SmartDoorRecordModel(mContext: Context, mHandle: SafeHandler) :
    BaseModel(mContext, mHandle) {
    var mBusiness: SmartDoorRecordBusiness = SmartDoorRecordBusiness()

    /** 智慧门禁-获取出入记录 */
    fun getSmartWalkRecord(pageNo: Int, pageSize: Int, spaceId: String) {
        mBusiness.getSmartWalkRecord(pageNo, pageSize, spaceId, object : Business.ResultListener<SmartWalkRecordBean> {
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizResult: SmartWalkRecordBean?,
                apiName: String?
            ) {
                // Failure is reported under 101 and success under 102, so whoever handles the
                // results must match these literals. A null bizCode throws here because of !!.
                resultError(101, bizCode!!.errorCode, bizCode.errorMsg)
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizResult: SmartWalkRecordBean?,
                apiName: String?
            ) {
                resultSuccess(102, bizResult)
            }

        })
    }

    override fun onDestroy() {

    }
}
