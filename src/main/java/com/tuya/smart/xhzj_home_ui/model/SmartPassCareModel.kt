/*
 * Fetches, toggles and deletes smart pass care entries through SmartPassCareBusiness. Each
 * asynchronous reply becomes a handler message keyed by one of the SmartPassCarePresenter WHAT_
 * constants. Every request method returns at once. Its anonymous ResultListener later reports
 * either a FAIL code with the response's error code and message, or a SUCCESS code with the parsed
 * payload.
 */
package com.tuya.smart.xhzj_home_ui.model

import android.content.Context
import android.os.Message
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareBean
import com.tuya.smart.xhzj_home_ui.business.SmartPassCareBusiness
import com.tuya.smart.xhzj_home_ui.presenter.SmartPassCarePresenter

class SmartPassCareModel(mContext: Context, mHandler: SafeHandler) : BaseModel(mContext, mHandler) {
    /**
     * One business instance is created per model and reused by all three requests.
     */
    var mBusiness: SmartPassCareBusiness = SmartPassCareBusiness()

    /**
     * spaceId may be null and is passed through unchanged. On success the list, which may itself
     * be null, is forwarded as the message payload.
     */
    fun getSmartPassCareList(spaceId: String?) {
        mBusiness.getSmartPassCareList(spaceId, object : Business.ResultListener<ArrayList<SmartPassCareBean>> {
            override fun onFailure(p0: BusinessResponse?, p1: ArrayList<SmartPassCareBean>?, p2: String?) {
                // p0 is dereferenced with !!, so a failure callback with a null response throws
                // here instead of reporting an error.
                resultError(SmartPassCarePresenter.WHAT_GET_SMART_PASS_CARE_LIST_STATUS_FAIL, p0!!.errorCode, p0.errorMsg)
            }

            override fun onSuccess(p0: BusinessResponse?, p1: ArrayList<SmartPassCareBean>?, p2: String?) {
                resultSuccess(SmartPassCarePresenter.WHAT_GET_SMART_PASS_CARE_LIST_STATUS_SUCCESS, p1)
            }
        })
    }

    /**
     * enable is a String rather than a Boolean and is echoed back in the success message together
     * with id.
     */
    fun enableSmartPassCare(id: String, enable: String) {
        mBusiness.enableSmartPassCare(id, enable, object : Business.ResultListener<Boolean> {
            override fun onFailure(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                resultError(SmartPassCarePresenter.WHAT_GET_ENABLE_SMART_CARE_STATUS_FAIL, p0!!.errorCode, p0.errorMsg)
            }

            override fun onSuccess(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                // The message is built by hand rather than through resultSuccess. That way the
                // payload can carry id and the requested enable value next to the server's
                // boolean, so the reply can be matched to the entry that was toggled. Nothing is
                // sent when mHandler is null.
                if (mHandler != null) {
                    val message: Message =
                        mHandler.obtainMessage(SmartPassCarePresenter.WHAT_GET_ENABLE_SMART_CARE_STATUS_SUCCESS)
                    // p1!! throws if the success callback delivers a null Boolean.
                    message.obj = Result(p1!!, id, enable)
                    mHandler.sendMessage(message)
                }
            }

        })

    }

    fun deleteSmartPassCareMember(id: String) {
        mBusiness.deleteSmartPassCareMember(id, object : Business.ResultListener<Boolean> {
            override fun onFailure(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                resultError(SmartPassCarePresenter.WHAT_GET_SMART_PASS_CARE_DELETE_STATUS_FAIL, p0!!.errorCode, p0.errorMsg)
            }

            override fun onSuccess(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                // Only the server's boolean is forwarded, not the id. A receiver that deletes
                // several members must track which request this reply answers.
                resultSuccess(SmartPassCarePresenter.WHAT_GET_SMART_PASS_CARE_DELETE_STATUS_SUCCESS, p1)
            }
        })

    }

    /**
     * Empty, because this model holds nothing of its own to release.
     */
    override fun onDestroy() {
    }

}
