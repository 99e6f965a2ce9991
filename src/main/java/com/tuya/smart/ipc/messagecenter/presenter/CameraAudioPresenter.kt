/*
 * Plays one audio clip from a device message and keeps a play/pause control in step with it. User
 * actions go into the model. The model's results come back as messages to handleMessage, which
 * sets the isPlayEnd and isPlaying flags and updates the view. playPauseAudio reads those flags to
 * choose between starting over, pausing and resuming, so the flags are only as current as the last
 * message handled. Lifecycle callbacks pause audio on onPause, and stop it and release the model
 * on onDestroy.
 */
package com.tuya.smart.ipc.messagecenter.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.camera.base.presenter.BaseCameraPresenter
import com.tuya.smart.ipc.messagecenter.model.CameraAudioModel
import com.tuya.smart.ipc.messagecenter.model.ICameraAudioModel
import com.tuya.smart.ipc.messagecenter.view.ICameraAudioView

/**
 * 语音播放 Presenter
 */
class CameraAudioPresenter(
        context: Context,
        devId: String,
        view: ICameraAudioView,
        url: String,
        encryptKey: String
) : BaseCameraPresenter(context) {
    /**
     * The model is given mHandler, the handler whose messages this class receives in
     * handleMessage.
     */
    private var model: ICameraAudioModel? = CameraAudioModel(context, devId, mHandler)
    private var mView: ICameraAudioView? = view
    /**
     * The URL and key are kept so that replay (10099) and seekTo can restart the same clip without
     * the caller passing them again.
     */
    private var mUrl: String? = url
    private var mEncryptKey: String? = encryptKey
    /**
     * 是否播放结束
     */
    private var isPlayEnd = false
    /**
     * 是否正在播放
     */
    private var isPlaying = false

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped before the model is destroyed, so the model is not torn down in the
        // middle of playing.
        stopAudio()
        if (model != null) {
            model!!.onDestroy()
        }
    }

    override fun onPause() {
        if (model != null) {
            model!!.onPause()
        }
        // Audio is only paused here, and onResume does not resume it, so after returning the user
        // must press play again through playPauseAudio.
        pauseAudio()
    }

    override fun onResume() {
        if (model != null) {
            model!!.onResume()
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            11001 -> {
                // When arg1 is 0 the clip counts as playing and not ended; any other arg1 shows
                // paused and leaves isPlayEnd as it was.
                if (msg.arg1 == 0) {
                    isPlayEnd = false
                    isPlaying = true
                    if (mView != null) {
                        mView!!.showAudioPlaying()
                    }
                } else {
                    isPlaying = false
                    if (mView != null) {
                        mView!!.showAudioPause()
                    }
                }
            }
            11002 -> {
                // Only arg1 0 is handled; other values leave the flags and the view unchanged.
                if (msg.arg1 == 0) {
                    isPlaying = false
                    if (mView != null) {
                        mView!!.showAudioPause()
                    }
                }
            }
            11003 -> {
                if (msg.arg1 == 0) {
                    isPlayEnd = false
                    isPlaying = true
                    if (mView != null) {
                        mView!!.showAudioPlaying()
                    }
                }
            }
            // 删除完成
            11005 -> {
                if (msg.arg1 == 0) {
                    if (mView != null) {
                        mView!!.finishActivity()
                    }
                }
            }
            // 重新播放
            10099 -> {
                // Local copies let the compiler smart-cast the mutable properties after the null
                // check.
                val url = mUrl
                val encryptKey = mEncryptKey
                if (url != null && encryptKey != null) {
                    playAudio(url, encryptKey)
                }
            }
            10104 -> {
                // 播放结束
                isPlayEnd = true
                isPlaying = false
                if (msg.arg1 == 0) {
                    if (model != null) {
                        model!!.onStopAudio()
                    }
                    if (mView != null) {
                        mView!!.showAudioPause()
                    }
                } else {
                    if (mView != null) {
                        mView!!.showAudioPause()
                    }
                }
            }
            // 播放进度
            10100 -> {
                if (mView != null) {
                    mView!!.updatePlayProgress(msg.obj as Map<String, Long>)
                }
            }
        }
        // Every message, handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg)
    }

    fun deleteMessage(id: String?) {
        if (id != null && model != null) {
            model!!.deleteMessage(id)
        }
    }

    private fun pauseAudio() {
        model?.pauseAudio()
    }

    private fun resumeAudio() {
        model?.resumeAudio()
    }

    private fun playAudio(audioUrl: String, encryptKey: String) {
        if (model != null) {
            model!!.playAudio(audioUrl, encryptKey)
        }
    }

    private fun stopAudio() {
        if (model != null) {
            model!!.stopAudio()
        }
    }

    /**
     * Seeking replays the saved clip from progress, and nothing happens until both the URL and the
     * key are known. The flags change only when the model later reports back.
     */
    fun seekTo(progress: Int) {
        val url = mUrl
        val encryptKey = mEncryptKey
        if (url != null && encryptKey != null) {
            if (model != null) {
                model!!.playAudio(url, encryptKey, progress)
            }
        }
    }

    /**
     * Example: after a 10104 message, isPlayEnd is true, so the clip plays again from the start.
     * While it is playing, the call pauses it. Otherwise it resumes. This uses the arguments
     * passed in, not mUrl.
     */
    fun playPauseAudio(audioUrl: String, encryptKey: String) {
        if (isPlayEnd) {
            playAudio(audioUrl, encryptKey)
        } else if (isPlaying) {
            pauseAudio()
        } else {
            resumeAudio()
        }
    }
}
