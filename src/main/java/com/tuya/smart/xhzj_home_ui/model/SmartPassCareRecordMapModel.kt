/*
 * Requests one page of care trajectory records for a member id. It reports either the
 * SmartPassCareRecordMapBean or the failure's error code and message back through BaseModel, under
 * the SmartPassCareRecordMapPresenter trajectory codes.
 */
package com.tuya.smart.xhzj_home_ui.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareRecordMapBean
import com.tuya.smart.xhzj_home_ui.business.SmartPassCareRecordMapBusiness
import com.tuya.smart.xhzj_home_ui.presenter.SmartPassCareRecordMapPresenter

class SmartPassCareRecordMapModel(mContext: Context, mHandler: SafeHandler) : BaseModel(mContext, mHandler) {
    var mBusiness: SmartPassCareRecordMapBusiness = SmartPassCareRecordMapBusiness()

    /**
     * pageNo and pageSize are forwarded unchecked. The success message carries only the bean, not
     * the page requested, so a caller loading several pages must track which one each reply
     * belongs to.
     */
    fun getMemberCareTrajectories(id: String, pageNo: Int, pageSize: Int) {
        mBusiness.getMemberCareTrajectories(id, pageNo, pageSize, object : Business.ResultListener<SmartPassCareRecordMapBean> {
            override fun onFailure(p0: BusinessResponse?, p1: SmartPassCareRecordMapBean?, p2: String?) {
                // A null response makes the !! throw instead of reporting.
                resultError(SmartPassCareRecordMapPresenter.WHAT_GET_MEMBER_CARE_TRAJECTORIES_FAIL, p0!!.errorCode, p0.errorMsg)
            }

            override fun onSuccess(p0: BusinessResponse?, p1: SmartPassCareRecordMapBean?, p2: String?) {
                resultSuccess(SmartPassCareRecordMapPresenter.WHAT_GET_MEMBER_CARE_TRAJECTORIES_SUCCESS, p1)
            }
        })
    }

    /**
     * Empty, because nothing is held that needs releasing.
     */
    override fun onDestroy() {
    }
}
