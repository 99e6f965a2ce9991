/*
 * Presenter for a multi-camera grid screen. It passes user actions on to CameraMutliPanelModel and
 * turns incoming handler messages into view updates. The model is built once, from the home id,
 * sub-device id list and camera uuid read from the launching intent, together with the presenter's
 * mHandler. Focus, PTZ, lens focus, mute, talk, snapshot and recording all act on whichever camera
 * the model holds as current. onPause stops talk and recording and disconnects cameras, while
 * onDestroy releases the model.
 */
package com.tuya.smart.ipc.camera.multipanel.presenter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.permission.PermissionChecker
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera
import com.tuya.smart.ipc.camera.multipanel.model.CameraMutliPanelModel
import com.tuya.smart.ipc.camera.multipanel.view.ICameraMutliView
import com.tuya.smart.ipc.camera.ui.R
import com.syteno.stencil.utils.CheckPermissionUtils

class CameraMutliPanelPresenter(context: Context?, intent: Intent, var mView: ICameraMutliView) : BasePresenter(context) {
    var mContext = context
    /**
     * homeId falls back to 0 when the extra is absent, and the id list and uuid are null when
     * missing. mHandler is read after BasePresenter's constructor has already run.
     */
    var mModel = CameraMutliPanelModel(mContext, intent.getLongExtra("homeId", 0), intent.getStringArrayListExtra("subDeviceIds"), intent.getStringExtra("extra_camera_uuid"), mHandler)


    private fun handleRecordBegin() {
        mView.startRecordRefresh()
        mView.otherControllerBtnEableByRecordState(false)
    }

    private fun handleRecordFail() {
        mView.stopRecordRefresh()
        mView.showToast(R.string.fail)
        mView.otherControllerBtnEableByRecordState(true)
    }

    /**
     * The recording indicator is stopped and the other controls are re-enabled before the outcome
     * is checked. An arg1 of 0 means obj is the saved file path. Any other value shows the
     * record-failed toast.
     */
    private fun handleRecordOver(msg: Message) {
        mView.stopRecordRefresh()
        mView.otherControllerBtnEableByRecordState(true)
        if (msg.arg1 == 0) {
            val filePath = msg.obj as String
            mView.showSnapShotView(filePath, mContext?.resources?.getString((R.string.ipc_video_saved_tips_android)))
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed)
        }
    }

    /**
     * Every camera whose devId equals msg.obj gets sleepStatus at its index. The loop does not
     * stop at the first match, so duplicates are all marked, and no match changes nothing.
     */
    private fun handleSleep(msg: Message) {
        val devId = msg.obj
        val cameraList = mModel.getCameraList()
        val size = cameraList.size
        for (i in 0 until size) {
            if (cameraList.get(i).devId == devId) {
                mView.sleepStatus(i)
            }
        }
    }

    /**
     * Codes not listed here cause no view change. Every message is still passed to the superclass
     * handler, whose result is returned.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            2024 -> {
                // On success obj holds the new mute value as an Int. On failure, muteView is
                // called with no argument after the fail toast.
                if (msg.arg1 == 0) {
                    val mute = msg.obj as Int
                    mView.muteView(mute)
                } else {
                    mView.showToast(R.string.fail)
                    mView.muteView()
                }
            }
            2023 -> mView.talkOver()
            2017 -> {
                if (msg.arg1 == 0) {
                    val path = msg.obj as String
                    mView.showSnapShotView(path, mContext?.getString(R.string.ipc_screenshot_saved_tips_android))
                } else {
                    mView.showToast(R.string.fail)
                }
            }
            2018 -> handleRecordFail()
            2019 -> handleRecordBegin()
            2020 -> handleRecordOver(msg)
            // The preview tab is enabled only when arg1 is 0, while code 10002 always disables it.
            10001 -> if (msg.arg1 == 0) {
                mView.isEnabledPreViewTab(true)
            } else {
                mView.isEnabledPreViewTab(false)
            }

            10002 -> mView.isEnabledPreViewTab(false)
            10003 -> handleSleep(msg)
            3104 -> mView.initDataSuccess()
        }

        return super.handleMessage(msg)
    }

    /**
     * Does nothing when the model has no current camera.
     */
    fun isPreview() {
        if (mModel.getCurrentCameraDevice() != null) {
            mView.updateTabLayout(mModel.getCurrentCameraDevice()!!.isPreview)
        }
    }

    fun renewCameraDevices(viewType: Int): List<MutilCamera>? {
        return mModel.getExistCameraMultiDevices(viewType)
    }

    /**
     * With spanRow 1 the page becomes a 1-based group of four: pages 0 to 3 give 1, and page 5
     * gives 5/4+1 = 2. With spanRow 2 the page is used as is, and any other spanRow is ignored.
     * The page is disconnected before its camera list is updated.
     */
    fun changeCameraByPage(page: Int, spanRow: Int) {
        if (spanRow == 1) {
            val pageIndex = page / 4 + 1
            mModel.disconnectCurrentPageCamera(pageIndex)
            mModel.updateCurrentPageCameraList(pageIndex)
        } else if (spanRow == 2) {
            mModel.disconnectCurrentPageCamera(page)
            mModel.updateCurrentPageCameraList(page)
        }
    }

    fun getCameraDevices(): List<MutilCamera> {
        return mModel.getCameraList()
    }

    /**
     * A null position, or one that differs from the model's focus, becomes the new focus. The
     * title, the grid items for the previous and new focus (skipped when null) and the operation
     * view are then refreshed, and true is returned. Re-selecting the focused slot only refreshes
     * the tab layout and returns false.
     */
    fun changeFocusNvrCamera(position: Int?): Boolean {
        val focusPostion = mModel.getCurrentFocusPostion()
        if (position == null || focusPostion != position) {
            mModel.setFocusMutliCamera(position)
            mModel.getCurrentCameraDevice()?.deviceBean?.name?.let { mView.updateTitleName(it) }
            position?.let { mView.updateMutliCameraGridViewByItem(mModel.getLastFocusPostion(), it) }
            mView.resetOperationView()
            if (mModel.getCurrentCameraDevice() != null) {
                mView.updateTabLayout(mModel.getCurrentCameraDevice()!!.isPreview)
            }
            return true
        } else {
            if (mModel.getCurrentCameraDevice() != null) {
                mView.updateTabLayout(mModel.getCurrentCameraDevice()!!.isPreview)
            }
            return false
        }
    }

    fun changeLastFocusMultiCamera() {
        mModel.changeLastFocusMultiCamera()
    }

    /**
     * An id the home SDK has no device bean for is ignored, so no screen opens.
     */
    fun gotoCameraPanel(position: Int) {
        val devId = mModel.getCameraDeviceId(position)
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        if (deviceBean != null) {
            UrlRouterUtils.gotoCameraTypeActivity(mContext, devId, deviceBean.uiType, deviceBean.uiName)
        }

    }

    /**
     * True when the slot's device id is null or empty.
     */
    fun getMutliDeviceId(position: Int): Boolean {
        return TextUtils.isEmpty(mModel.getMutliDeviceId(position))
    }

    fun setPointDirection(direction: PTZDirection) {
        mModel.startPtz(direction)
    }

    fun stopPTZ() {
        mModel.stopPtz()
    }

    fun setFocus(value: CameraFocus) {
        mModel.setFocus(value)
    }

    fun stopFocus() {
        mModel.stopFocus()
    }

    fun isSupportFocus(): Boolean? {
        return mModel.issupportFocus()
    }

    fun isSupportPtz(): Boolean? {
        return mModel.issupportPtz()
    }

    fun setMuteClick() {
        mModel.setMute()
    }

    fun recordMp4Click() {
        // Nothing happens unless requestPermission reports storage access. Otherwise this toggles:
        // an active recording is stopped, or a new one starts at a path built from the current
        // device id.
        val isPermission = PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)
        if (isPermission) {
            val isRecording = mModel.isRecording()!!
            if (isRecording) {
                mModel.stopRecordLocalMp4(true)
            } else {
                val filePath = IPCCameraUtils.recordPath(getCurrentDevId())
                mModel.startRecordLocalMp4(filePath)
            }
        }

    }

    fun snapshotClick() {
        val isPermission = PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)
        if (isPermission) {
            mModel.snapshot()
        }
    }

    /**
     * Toggles talk. Starting needs RECORD_AUDIO and mContext must be an Activity for the cast.
     * When granted, talk starts, and a mute value of 0 is switched to 1 in LIVE mode. Without
     * permission it only requests the permission with code 11.
     */
    fun talkClick() {
        val talking = mModel.isTalking()
        if (talking != null && talking) {
            mModel.stopTalk(true)
        } else {
            val isSupportAudioRecord: Boolean = CheckPermissionUtils(mContext as Activity).hasPermission(Manifest.permission.RECORD_AUDIO)
            if (isSupportAudioRecord) {
                mModel.startTalk()
                val mute = mModel.getMute()
                if (mute != null && mute == 0) {
                    mModel.setMute(ICameraP2P.PLAYMODE.LIVE, 1)
                }
            } else {
                PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording)
            }
        }
    }

    /**
     * Unlike talkClick, this never starts talk.
     */
    fun stopTalkClick() {
        val talking = mModel.isTalking()
        if (talking != null && talking) {
            mModel.stopTalk(true)
        }
    }

    fun stopVideoRecord() {
        mModel.stopRecordLocalMp4(true)
    }

    fun getCurrentDevId(): String? {
        return mModel.getCurrentCameraDevice()?.devId
    }

    fun getCurrentFocusPostion(): Int? {
        return mModel.getCurrentFocusPostion()
    }

    /**
     * Superclass teardown runs before the model is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

    /**
     * Pending handler messages are dropped first, so no queued result updates the view while
     * paused. Talk and recording are then stopped, LIVE mute is set to 1, and page 0 is
     * disconnected.
     */
    fun onPause() {
        mHandler?.removeCallbacksAndMessages(null)
        mModel.stopTalk(true)
        mModel.stopRecordLocalMp4(true)
        mModel.setMute(ICameraP2P.PLAYMODE.LIVE, 1)
        mModel.disconnectCurrentPageCamera(0)
    }

    fun isRecording(): Boolean? {
        return mModel.isRecording()
    }
}
