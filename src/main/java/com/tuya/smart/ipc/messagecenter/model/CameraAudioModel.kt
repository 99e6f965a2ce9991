/*
 * Plays cloud message audio through the inherited cloudVideo player and reports each operation to
 * the handler under its own message code. A P2P listener, registered in onResume and removed by
 * the base onPause, tracks playback position into mProgress and mDuration and posts it as 10100.
 * playAudio without a progress argument resumes from mProgress, and onStopAudio resets mProgress
 * to 0.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack

import unnamed.MessageBuilder

class CameraAudioModel(ctx: Context?, devId: String, handler: SafeHandler?) : BaseMediaPlayerModel(ctx, devId, handler), ICameraAudioModel {
    private val listener: AbsP2pCameraListener = object : AbsP2pCameraListener() {
        // Reports playback position from the SDK's audio buffer callback; sample rate, channels,
        // bit width and timestamp are ignored.
        override fun onReceiveAudioBufferData(nSampleRate: Int, nChannelNum: Int, nBitWidth: Int, nTimeStamp: Long, progress: Long, duration: Long) {
            // A frame with both values 0 is skipped so it cannot reset a saved position to 0. A
            // frame with progress 0 and duration 5000 still passes.
            if (progress == 0L && duration == 0L) {
                return
            }
            // toInt keeps only the low 32 bits, so values above Int.MAX_VALUE wrap.
            mProgress = progress.toInt()
            mDuration = duration.toInt()
            // The map holds the original Long values, not the truncated Ints.
            val map: MutableMap<String, Any> = HashMap(2)
            map["progress"] = progress
            map["duration"] = duration
            mHandler.sendMessage(MessageBuilder.getMessage(10100, 0, map))
        }
    }

    override fun onResume() {
        cloudVideo?.registorOnP2PCameraListener(listener)
    }

    /**
     * Starts at the last recorded mProgress, or 0 after onStopAudio. The first callback posts
     * 11001. The second calls audioClose before posting 10104, with 0 plus data on success or 1
     * plus the error code on failure.
     */
    override fun playAudio(audioUrl: String, encryptKey: String) {
        cloudVideo?.playAudio(audioUrl, mProgress, encryptKey, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11001, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11001, 1, errCode))
            }
        }, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageBuilder.getMessage(10104, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageBuilder.getMessage(10104, 1, errCode))
            }
        })
    }

    /**
     * Same callbacks as the overload above, but starts at the given progress; mProgress only
     * changes when the listener reports.
     */
    override fun playAudio(audioUrl: String, encryptKey: String, progress: Int) {
        cloudVideo?.playAudio(audioUrl, progress, encryptKey, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11001, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11001, 1, errCode))
            }
        }, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageBuilder.getMessage(10104, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageBuilder.getMessage(10104, 1, errCode))
            }
        })
    }

    /**
     * Posts 11003 with 0 plus data or 1 plus the error code.
     */
    override fun resumeAudio() {
        cloudVideo?.resumeAudio(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11003, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11003, 1, errCode))
            }
        })
    }

    /**
     * Posts 11002; mProgress keeps its last reported value for a later playAudio.
     */
    override fun pauseAudio() {
        cloudVideo?.pauseAudio(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11002, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11002, 1, errCode))
            }
        })
    }

    /**
     * Posts 11004; this does not clear mProgress, which only onStopAudio does.
     */
    override fun stopAudio() {
        cloudVideo?.stopAudio(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11004, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                mHandler.sendMessage(MessageBuilder.getMessage(11004, 1, errCode))
            }
        })
    }

    /**
     * After this, the next playAudio(url, key) starts from position 0.
     */
    override fun onStopAudio() {
        mProgress = 0
    }

    companion object {
        const val TAG = "CameraAudioModel"
    }
}
