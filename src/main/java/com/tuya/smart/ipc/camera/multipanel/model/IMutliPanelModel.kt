/*
 * Declares what a multi-camera panel model offers: mute, local MP4 recording, talk, PTZ and focus
 * control, snapshots, and tracking of which camera in a paged list has focus. Several queries
 * return nullable values, so callers must handle null. Position-based lookups also accept a null
 * position.
 */
package com.tuya.smart.ipc.camera.multipanel.model

import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera

interface IMutliPanelModel {

    fun getMute(): Int?

    fun setMute()

    fun startRecordLocalMp4(videoPath: String)

    fun stopRecordLocalMp4(isCallback: Boolean)

    fun isRecording(): Boolean?

    fun startTalk()

    fun stopTalk(isCallback: Boolean)

    fun isTalking(): Boolean?

    fun startPtz(direction: PTZDirection)

    fun stopPtz()

    fun issupportPtz(): Boolean?

    fun issupportFocus(): Boolean?

    fun setFocus(value: CameraFocus)

    fun stopFocus()

    fun getCurrentFocusPostion(): Int

    fun getLastFocusPostion(): Int

    /**
     * Both this method and getCameraDeviceId map a position to a device id, and either may return
     * null.
     */
    fun getMutliDeviceId(position: Int?): String?

    fun setFocusMutliCamera(position: Int?)

    fun destroyCameras()

    fun getCurrentCameraDevice(): MutilCamera?

    fun getCameraDeviceId(position: Int?): String?

    fun getCurrentCameraDeviceName(): String

    fun changeLastFocusMultiCamera()

    fun snapshot()

    fun getCameraList(): List<MutilCamera>

    fun getViewPageCount(): Int

    /**
     * Returns null rather than an empty list when there is nothing to give for the view type.
     */
    fun getExistCameraMultiDevices(viewType: Int): List<MutilCamera>?

    fun disconnectCurrentPageCamera(page: Int)

    fun updateCurrentPageCameraList(page: Int)

    /**
     * This overload takes an explicit play mode and mute value, unlike the no-argument setMute
     * above.
     */
    fun setMute(playmode: ICameraP2P.PLAYMODE?, mute: Int?)
}
