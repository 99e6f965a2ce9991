/*
 * Forwards photo-message deletes to CameraPhotoModel and closes the screen when the model reports
 * success through mHandler with message 11005 and arg1 0.
 */
package com.tuya.smart.ipc.messagecenter.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.messagecenter.model.CameraPhotoModel
import com.tuya.smart.ipc.messagecenter.view.ICameraPhotoView

class CameraPhotoPresenter(context: Context, view: ICameraPhotoView) : BasePresenter(context) {

    private var mModel: CameraPhotoModel? = CameraPhotoModel(context, mHandler)
    private var mView: ICameraPhotoView? = view

    fun deleteMessage(ids: String) {
        mModel?.deleteMessage(ids)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // 删除完成
            11005 -> {
                if (msg.arg1 == 0) {
                    mView?.finishActivity()
                }
            }
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        // The model is released before the base presenter is torn down.
        mModel?.onDestroy()
        super.onDestroy()
    }
}
