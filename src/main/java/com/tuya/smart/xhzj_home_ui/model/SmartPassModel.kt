/*
 * Wraps five smart walk requests on SmartPassBusiness: loading the key list, loading a QR code,
 * checking door opening status, opening a device's door, and saving a changed key list. Each
 * method starts an asynchronous call. Its listener reports through resultError or resultSuccess
 * using literal what codes rather than presenter constants, with one failure code and one success
 * code per request. Whatever reads mHandler's messages has to use these same numbers to tell the
 * replies apart.
 */
package com.tuya.smart.xhzj_home_ui.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkQRCodeBean
import com.tuya.smart.xhzj_home_ui.business.SmartPassBusiness

class SmartPassModel(mContext: Context, mHandler: SafeHandler) : BaseModel(mContext, mHandler) {
    var mBusiness: SmartPassBusiness = SmartPassBusiness()

    /**
     * Failure reports 103. Success reports 104 with the key list bean, which may be null.
     */
    fun getSmartWalkKeys(spaceId: String?) {
        mBusiness.getSmartWalkKeys(spaceId, object : Business.ResultListener<SmartKeyListBean> {
            override fun onFailure(p0: BusinessResponse?, p1: SmartKeyListBean?, p2: String?) {
                // p0!! throws if a failure arrives with a null response, here and in every
                // listener below.
                resultError(103, p0!!.errorCode, p0.errorMsg)
            }

            override fun onSuccess(p0: BusinessResponse?, p1: SmartKeyListBean?, p2: String?) {
                resultSuccess(104, p1)
            }

        })
    }

    /**
     * Failure reports 105. Success reports 106 with the QR code bean.
     */
    fun getSmartWalkQRCode(spaceId: String?) {
        mBusiness.getSmartWalkQRCode(spaceId, object : Business.ResultListener<SmartWalkQRCodeBean> {
            override fun onFailure(p0: BusinessResponse?, p1: SmartWalkQRCodeBean?, p2: String?) {
                resultError(105, p0!!.errorCode, p0.errorMsg)
            }

            override fun onSuccess(p0: BusinessResponse?, p1: SmartWalkQRCodeBean?, p2: String?) {
                resultSuccess(106, p1)
            }
        })
    }

    /**
     * Failure reports 107. Success reports 108 with the boolean the server returned for this
     * homeId and devId.
     */
    fun getSmartWalkOpenDoorStatus(homeId: Long, devId: String) {
        mBusiness.getSmartWalkOpenDoorStatus(homeId, devId, object : Business.ResultListener<Boolean> {
            override fun onFailure(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                resultError(107, p0!!.errorCode, p0.errorMsg)
            }

            override fun onSuccess(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                resultSuccess(108, p1)
            }

        })
    }

    /**
     * Failure is 109, but success jumps to 201.
     */
    fun openSmartWalkDoor(homeId: Long, devId: String) {
        mBusiness.openSmartWalkDoor(homeId, devId, object : Business.ResultListener<Boolean> {
            override fun onFailure(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                resultError(109, p0!!.errorCode, p0.errorMsg)
            }

            override fun onSuccess(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                // The payload is devId instead of the server's boolean, so the receiver learns
                // which device's door request succeeded.
                resultSuccess(201, devId)
            }

        })
    }

    /**
     * keys is sent as one update for the given spaceId. Failure reports 202, and success reports
     * 203 with the server's boolean.
     */
    fun updateSmartWalkKeysChange(spaceId: String?, keys: ArrayList<SmartKeyListBean.SmartKeyBean>) {
        mBusiness.updateSmartWalkKeysChange(spaceId, keys, object : Business.ResultListener<Boolean> {
            override fun onFailure(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                resultError(202, p0!!.errorCode, p0.errorMsg)
            }

            override fun onSuccess(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                resultSuccess(203, p1)
            }
        })
    }

    /**
     * Empty, because this model releases nothing itself.
     */
    override fun onDestroy() {
    }

}
