/*
 * Base for message-center media models. On construction it creates a TYCloudVideoPlayer bound to
 * the device and caching in the app's cache directory. Results from the SDK and from
 * CameraMessageBusiness are posted to the shared handler as MessageBuilder messages, with a 0 or 1
 * flag for success or failure. Subclasses use cloudVideo, mDuration and mProgress.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo
import com.tuya.smart.camera.ipccamerasdk.msgvideo.TYCloudVideoPlayer
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness

import unnamed.MessageBuilder

abstract class BaseMediaPlayerModel(ctx: Context?, devId: String, handler: SafeHandler?) : BaseModel(ctx, handler), IMediaPlayerModel {
    /**
     * Assigned in initCameraVideoPlayer during construction; stays nullable so calls are skipped
     * if creation never happened.
     */
    var cloudVideo: ITYCloudVideo? = null
    var mDuration = 0
    var mProgress = 0
    private val mBusiness: CameraMessageBusiness = CameraMessageBusiness()

    private fun initCameraVideoPlayer(devId: String) {
        cloudVideo = TYCloudVideoPlayer()
        // The cache path comes from AppUtils' context, not from the ctx passed to the constructor.
        val context = AppUtils.getContext()
        val cloudCachePath = context.cacheDir.path
        cloudVideo?.createCloudDevice(cloudCachePath, devId, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                // Success and failure share code 10099 and differ by the 0 or 1 argument, which
                // carries the data or the error code.
                mHandler.sendMessage(MessageBuilder.getMessage(10099, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageBuilder.getMessage(10099,
                        1, errCode))
            }
        })
    }

    /**
     * The ids string goes to the backend as is; the outcome is posted as 11005 with 0 or 1 and no
     * payload.
     */
    fun deleteMessage(ids: String) {
        mBusiness.deleteMotionMessageList(ids, object : Business.ResultListener<Boolean> {
            override fun onSuccess(response: BusinessResponse?, value: Boolean?, message: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11005, 0))
            }

            override fun onFailure(response: BusinessResponse?, value: Boolean?, message: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11005, 1))
            }
        })
    }

    /**
     * Removes the listener that subclasses register in onResume, so no buffer callbacks arrive
     * while paused.
     */
    override fun onPause() {
        cloudVideo?.removeOnDelegateP2PCameraListener()
    }

    override fun onDestroy() {
        cloudVideo?.deinitCloudVideo()
        mBusiness.onDestroy()
    }

    /**
     * Placed after the property initializers. If it ran before cloudVideo's null initializer, that
     * initializer would reset the newly created player to null.
     */
    init {
        initCameraVideoPlayer(devId)
    }
}
