/*
 * Reads and writes the push-notification settings of one smart pass care entry, identified by id,
 * through SmartPassCarePushSettingBusiness. Each call returns immediately. Its listener later
 * hands a SmartPassCarePushSettingPresenter FAIL code with the response's error code and message
 * to resultError, or a SUCCESS code with the parsed result to resultSuccess. Get and set use
 * separate code pairs, so replies to both can be in flight at once and still be told apart.
 */
package com.tuya.smart.xhzj_home_ui.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCarePushSettingBean
import com.tuya.smart.xhzj_home_ui.business.SmartPassCarePushSettingBusiness
import com.tuya.smart.xhzj_home_ui.presenter.SmartPassCarePushSettingPresenter

class SmartPassCarePushSettingModel(mContext: Context, mHandler: SafeHandler) : BaseModel(mContext, mHandler) {
    /**
     * Shared by both the get and the set request for the life of the model.
     */
    var mBusiness: SmartPassCarePushSettingBusiness = SmartPassCarePushSettingBusiness()

    fun getSmartCarePushSetting(id: String) {
        mBusiness.getSmartCarePushSetting(id, object : Business.ResultListener<SmartPassCarePushSettingBean> {
            override fun onFailure(p0: BusinessResponse?, p1: SmartPassCarePushSettingBean?, p2: String?) {
                // A null response makes p0!! throw rather than report the failure.
                resultError(SmartPassCarePushSettingPresenter.WHAT_GET_SMART_CARE_PUSH_SETTING_FAIL, p0!!.errorCode, p0.errorMsg)
            }

            override fun onSuccess(p0: BusinessResponse?, p1: SmartPassCarePushSettingBean?, p2: String?) {
                resultSuccess(SmartPassCarePushSettingPresenter.WHAT_GET_SMART_CARE_PUSH_SETTING_SUCCESS, p1)
            }
        })
    }

    /**
     * All four values are strings passed through untouched. No format for the times or loops is
     * checked here.
     */
    fun setSmartCarePushSetting(id: String, startTime: String, endTime: String, loops: String) {
        mBusiness.setSmartCarePushSetting(id, startTime, endTime, loops, object : Business.ResultListener<Boolean> {
            override fun onFailure(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                resultError(SmartPassCarePushSettingPresenter.WHAT_SET_SMART_CARE_PUSH_SETTING_FAIL, p0!!.errorCode, p0.errorMsg)
            }

            override fun onSuccess(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                // Only the server's boolean is forwarded. The receiver needs its own copy of the
                // startTime, endTime and loops it sent if it wants to show them.
                resultSuccess(SmartPassCarePushSettingPresenter.WHAT_SET_SMART_CARE_PUSH_SETTING_SUCCESS, p1)
            }
        })
    }

    /**
     * Empty, because there is nothing here to release.
     */
    override fun onDestroy() {
    }
}
