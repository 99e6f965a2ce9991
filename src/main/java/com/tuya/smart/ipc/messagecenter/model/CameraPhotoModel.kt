/*
 * Deletes motion messages through CameraMessageBusiness and posts the outcome to the handler as
 * code 11005, with 0 for success and 1 for failure. It uses the same code as
 * BaseMediaPlayerModel.deleteMessage, so one handler can process both.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness

import unnamed.MessageBuilder

class CameraPhotoModel(context: Context, safeHandler: SafeHandler) : BaseModel(context, safeHandler) {
    private val mBusiness: CameraMessageBusiness = CameraMessageBusiness()

    /**
     * The ids string is passed through unchanged, and the posted message carries no payload.
     */
    fun deleteMessage(ids: String) {
        mBusiness.deleteMotionMessageList(ids, object : Business.ResultListener<Boolean?> {
            override fun onSuccess(response: BusinessResponse?, value: Boolean?, message: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11005, 0))
            }

            override fun onFailure(response: BusinessResponse?, value: Boolean?, message: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11005, 1))
            }
        })
    }

    /**
     * Releases the business object's resources when the model is destroyed.
     */
    override fun onDestroy() {
        mBusiness.onDestroy()
    }
}
