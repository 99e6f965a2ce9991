/*
 * Shows a live camera preview for one device, with sound, two-way talk, snapshots, local
 * recording, quality choice, pan-tilt control and a doorbell answer or ignore flow. onViewCreated
 * reads the arguments written by newInstance, builds the presenter and reads the device's data
 * points to decide which controls appear. It also registers the headset receiver and the event
 * bus, and onDestroy undoes both and releases the player. The YSPreviewView methods are entry
 * points for the presenter, which is built with this fragment as its view: showDeviceError sets
 * the quality and lazily creates the player, showStepProgress drives the playState numbers and
 * showDeviceWarning handles talk results. Clicks arrive in onClick and go to helpers that read and
 * update the shared flags playState, talking, soundOn and recording before they touch the player.
 */
package com.ralranor.activator.sdk.ys.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tuya.activator.fusion.sdk.R
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.activator.ui.kit.extension.finishActivity
import com.tuya.smart.android.common.utils.NetworkUtil
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import com.tuya.smart.utils.UIFactory
import com.syteno.stencil.component.media.PlayMediaEnum
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZOpenSDKListener
import com.videogo.openapi.EZPlayer
import com.videogo.util.ConnectionDetector
import com.videogo.util.PermissionUtil
import com.videogo.util.Utils
import com.ralranor.activator.sdk.ys.activity.PhotoActivity
import com.ralranor.activator.sdk.ys.activity.YSPlayBackActivity
import com.ralranor.activator.sdk.ys.activity.YSPreviewActivity
import com.ralranor.activator.sdk.ys.activity.YSSettingActivity
import com.ralranor.activator.sdk.ys.bean.PreviewCloseEventModel
import com.ralranor.activator.sdk.ys.business.YSActivatorModel
import com.ralranor.activator.sdk.ys.presenter.YSPreviewPresenter
import com.ralranor.activator.sdk.ys.utils.VerifyCodeInput
import com.ralranor.activator.sdk.ys.utils.YSUtil
import com.ralranor.activator.sdk.ys.view.YSPreviewView
import com.ralranor.activator.sdk.ys.widget.TouchDirectionView

import unnamed.BroadcastTracker
import unnamed.CacheStorage
import unnamed.ClickTracker
import unnamed.FragmentLifecycleTracker
import unnamed.MediaPlaybackHelper
import unnamed.ViewClickBinder

/**
 * Implements SurfaceHolder.Callback to hand the drawing surface to the player, and
 * View.OnClickListener so that one onClick serves every bound control.
 */
class YSPreviewFragment : Fragment(), SurfaceHolder.Callback, View.OnClickListener, YSPreviewView {
    /**
     * Controls the bottom_container panel. It is lateinit and assigned in onViewCreated, so
     * onClick, bindClickListeners and onDestroy depend on that having run.
     */
    private lateinit var behavior: BottomSheetBehavior<LinearLayout>
    /**
     * Set only when the device has no ptz_start data point. It forces the panel back to collapsed,
     * and onDestroy removes it when it is non-null.
     */
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Latest surface from the SurfaceHolder callbacks. It is kept so that a player created later
     * in showDeviceError can be attached to it, and it is null after surfaceDestroyed.
     */
    private var surfaceHolder: SurfaceHolder? = null

    /**
     * Created lazily in showDeviceError and null until then, which is why most calls use ?. and
     * several actions stop early when it is null.
     */
    private var player: EZPlayer? = null
    //0 初始 1 开始 2 暂停 3 播放 4 停止
    private var playState = 0
    //是否 对 讲
    private var talking = false
    //是否开启声音
    private var soundOn = false
    //是否录制
    private var recording = false

    /**
     * Quality chooser. It is non-null only while shown, so dismissQualityPopup can tell whether
     * there is anything to close.
     */
    private var qualityPopup: PopupWindow? = null
    private lateinit var presenter: YSPreviewPresenter
    /**
     * Both flags are set from the device's data points in onViewCreated. When both are true,
     * onResume and showDeviceError skip auto-start; hasBattery alone makes the play toggle ask for
     * confirmation first.
     */
    private var hasDoorbell = false
    private var hasBattery = false

    /**
     * 是否通过门铃调起的界面
     */
    private var isBellCall = false

    /**
     * 接听按钮是否已经点击
     */
    private var answered = false
    /**
     * Refreshed by queryDeviceConfig in onResume. It is true only when the result is the exact
     * string "true", and while true it blocks starting talk.
     */
    private var privacyMode = false
    /**
     * Battery warning dialog, kept so that a second one is not opened while it is showing.
     */
    private var confirmDialog: Dialog? = null
    /**
     * Error alert. Each new alert dismisses the previous one, so at most one dialog stored here is
     * open at a time.
     */
    private var alertDialog: Dialog? = null
    /**
     * Counts automatic talk restarts after a start failure. Warning code 2 resets it, and so does
     * showing the error.
     */
    private var retryCount = 0
    /**
     * 上次录像操作时间
     */
    private var lastRecordTime: Long = 0
    /**
     * 当前所选清晰度
     */
    private var videoLevel = 2
    /**
     * These are read from the arguments in onViewCreated. The verify code is also replaced when
     * the user enters one in clearState.
     */
    private var deviceId = ""
    private var deviceSerial = ""
    private var verifyCode = ""
    /**
     * Added to the panel in bindClickListeners; its handlers are empty.
     */
    private val sheetCallback: BottomSheetBehavior.BottomSheetCallback = SheetCallback()
    /**
     * One listener shared by all four quality buttons in the popup; it dispatches on the view id.
     */
    private val qualityClickListener = View.OnClickListener { onQualityOptionClick(it) }
    /**
     * Registered in onViewCreated for headset plug, audio-becoming-noisy and Bluetooth headset
     * connection actions, and unregistered in onDestroy.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            BroadcastTracker.trackReceive(this, context, intent)
            when (intent.action) {
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED,
                AudioManager.ACTION_AUDIO_BECOMING_NOISY,
                Intent.ACTION_HEADSET_PLUG -> {
                    if (intent.hasExtra("state")) {
                        intent.getIntExtra("state", 0)
                    }
                    //重新开始预览
                    showStepProgress(STATUS_PAUSE)
                    showStepProgress(STATUS_START)
                }
            }
        }
    }

    /**
     * Both toast overloads do nothing once the fragment is detached and context is null.
     */
    override fun showToast(resId: Int) {
        context?.let {
            ToastUtil.showToast(it, resId)
        }
    }

    override fun showToast(msg: String) {
        context?.let {
            ToastUtil.showToast(it, msg)
        }
    }

    /**
     * 切换音量
     * @param on 是否开启
     */
    private fun setSoundEnabled(on: Boolean) {
        // Keeps soundOn, the btn_sound icon and the player's audio in step. With no player, only
        // the flag and the icon change.
        if (on) {
            soundOn = true
            view?.findViewById<ImageView>(R.id.btn_sound)?.setBackgroundResource(R.drawable.icon_sound)
            player?.openSound()
        } else {
            soundOn = false
            view?.findViewById<ImageView>(R.id.btn_sound)?.setBackgroundResource(R.drawable.icon_sound_close)
            player?.closeSound()
        }
    }

    private fun updateQualityText() {
        // Writes the chosen level into the first camera of the device before labelling it; only
        // the first camera in the list is updated.
        val deviceInfo = presenter.deviceInfo
        val cameraInfo = deviceInfo?.cameraInfoList?.get(0)
        cameraInfo?.setVideoLevel(videoLevel)
        // Any level that matches none of the four SDK levels shows the unknown label.
        val qualityText = when (videoLevel) {
            EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.videoLevel -> R.string.fluent
            EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.videoLevel -> R.string.balanced
            EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.videoLevel -> R.string.hd
            EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.videoLevel -> R.string.super_hd
            else -> R.string.unknown
        }
        view?.findViewById<TextView>(R.id.btn_quality)?.setText(qualityText)
    }

    /**
     * 显示权限设置弹窗
     */
    private fun showPermissionSettingsDialog(str: String) {
        // Confirm opens this app's system details page so the user can grant the permission by
        // hand; cancel only closes the dialog.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            "",
            str,
            object : FamilyDialogUtils.ConfirmAndCancelListener {

                override fun onCancelClick() {

                }

                override fun onConfirmClick() {
                    //开启权限
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:" + context?.packageName)
                    startActivity(intent)
                }
            })
    }

    /**
     * 弹出错误提示框
     */
    private fun showErrorOnUiThread(msg: String) {
        // Posts to the UI thread so that callers on other threads can use it. It does nothing if
        // the fragment has no activity.
        activity?.runOnUiThread {
            alertDialog?.dismiss()
            // The previous alert is dismissed first so that alerts never stack. When the message
            // contains the five-minute limit text, confirming also finishes the host activity.
            alertDialog = showDialog(requireActivity(), msg) { dialog, which ->
                //判断是否已经超过5分钟的情况
                if (msg.contains("没法超过5分钟")) {
                    context?.let {
                        finishActivity(it)
                    }
                }
                ClickTracker.trackDialogClick(dialog, which)
            }
        }
    }

    private fun showDialog(context: Context, message: CharSequence, listener: DialogInterface.OnClickListener?): Dialog {
        // Wraps the caller's listener so the dialog always closes before that listener runs; a
        // null listener just closes it.
        val confirmListener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            listener?.onClick(dialog, which)
            ClickTracker.trackDialogClick(dialog, which)
        }
        val dialog = UIFactory.buildAlertDialog(context).apply {
            setPositiveButton(com.tuya.smart.base.R.string.ty_confirm, confirmListener)
            setTitle(context.getString(com.tuya.smart.base.R.string.ty_simple_confirm_title))
            setMessage(message)
            // The dialog is not cancelable, so only the confirm button closes it.
            setCancelable(false)
        }.create()
        dialog.show()
        return dialog
    }

    private fun startPlay() {
        // Already starting (1) or playing (3): nothing happens. This is why callers pause first
        // when they need a restart.
        if (playState == 1 || playState == 3) {
            return
        }

        if (!NetworkUtil.networkAvailable(context)) {
            showToast("网络异常")
            return
        }

        // deviceInfo comes from the presenter and stays null until it is loaded; starting before
        // then only shows a toast.
        if (presenter.deviceInfo == null) {
            showToast("摄像头对象访问中")
            return
        }
        // playState becomes STATUS_PLAY only when showStepProgress(STATUS_PLAY) is called, and the
        // loading view stays visible until then.
        playState = STATUS_START
        requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.loading_view).visibility = View.VISIBLE
        player?.startRealPlay()
    }

    private fun startTalk() {
        // Speaker sound is closed while talking, and stopTalking reopens it if soundOn is still
        // true. The caller must make sure player is non-null, as toggleTalk does.
        talking = true
        setTextViewIcon(view?.findViewById(R.id.btn_talk), R.drawable.icon_talk_sel)
        player?.closeSound()
        player!!.startVoiceTalk(true)
    }

    /**
     * 释放设备状态
     */
    private fun releasePresenterState() {
        // Shared by pause, stop, ignore, answer and hang-up. It asks the presenter to remove its
        // pending retry message and releases the audio that startDoorbellCall starts.
        presenter.removeRetryMessage()
        MediaPlaybackHelper.releaseAudio(context)
    }

    private fun stopPlayback() {
        // Resets the overlay to the play icon. It then ends recording and talk before stopping the
        // stream, so their flags and icons do not outlive it.
        requireView().findViewById<LinearLayout>(R.id.loading_view).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE

        if (recording) {
            stopRecording()
        }
        if (talking) {
            stopTalking()
        }
        player?.stopRealPlay()
    }

    private fun stopRecording() {
        // Clears the flag and icon unconditionally; onDestroy calls it even when no recording is
        // running.
        recording = false
        setTextViewIcon(view?.findViewById(R.id.btn_record), R.drawable.icon_record_dis)
        view?.findViewById<TextView>(R.id.tv_record_tip)?.visibility = View.GONE
        player?.stopLocalRecord()
    }

    private fun stopTalking() {
        // Restores speaker audio only if sound was on before talk began, mirroring how startTalk
        // closes it.
        talking = false
        setTextViewIcon(view?.findViewById<TextView>(R.id.btn_talk), R.drawable.icon_talk_dis)
        if (soundOn) {
            player?.openSound()
        }
        player?.stopVoiceTalk()
    }

    /**
     * 显示查看门铃的确定框
     */
    private fun showBatteryWarningDialog() {
        // Returns while a dialog is already showing. Only cancel clears the field; confirm starts
        // the preview.
        if (confirmDialog != null && confirmDialog!!.isShowing) return
        confirmDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            "",
            "主动查看门铃视频会极大降低电池寿命",
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancelClick() {
                    confirmDialog = null
                }

                override fun onConfirmClick() {
                    showStepProgress(STATUS_START)
                }
            }
        )
    }

    /**
     * 显示电量信息
     */
    override fun showErrorCode(power: Int) {
        // Shows the battery level and does nothing when the view or iv_power is gone. Worked
        // values: 15 and 20 give the low icon, 50 gives normal and 80 gives high, and the text
        // reads for example "50%".
        if (view?.findViewById<ImageView>(R.id.iv_power) == null) return
        requireView().findViewById<ImageView>(R.id.iv_power).visibility = View.VISIBLE
        when {
            power <= 20 -> {
                requireView().findViewById<ImageView>(R.id.iv_power).setImageResource(R.drawable.icon_battery_low)
            }
            power >= 80 -> {
                requireView().findViewById<ImageView>(R.id.iv_power).setImageResource(R.drawable.icon_battery_high)
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.iv_power).setImageResource(R.drawable.icon_battery_normal)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_power).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_power).text = power.toString() + "%"
    }

    override fun clearState() {
        //显示输入密码框
        VerifyCodeInput.showVerifyCodeDialog(context) {
            verifyCode = it
            player?.setPlayVerifyCode(verifyCode)
            showStepProgress(STATUS_START)
        }.show()

    }

    override fun showDeviceError(level: Int, qualityStr: String) {
        // Closes any open quality popup and records the new level, then creates the player once,
        // bound to the presenter's handler and the current surface. Requires presenter.deviceInfo
        // to be non-null with at least one camera.
        dismissQualityPopup()
        videoLevel = level
        updateQualityText()
        if (player == null) {
            player = YSUtil.getInstance().createPlayer(deviceSerial, presenter.deviceInfo!!.cameraInfoList[0].cameraNo)
            player?.setHandler(presenter.getMessageHandler())
            player?.setSurfaceHold(surfaceHolder)
        }
        // The verify code is reapplied on every call, including a code set in clearState.
        player?.setPlayVerifyCode(verifyCode)
        // Restarts (pause, then start) unless the device has both a doorbell and a battery; in
        // that case playback waits for the user.
        if (!hasDoorbell || !hasBattery) {
            showStepProgress(STATUS_PAUSE)
            showStepProgress(STATUS_START)
        }
    }

    override fun showDeviceWarning(code: Int, msg: String) {
        // Code 2 resets the talk retry count, code 3 stops talk, and code 4 stops talk and then
        // retries or reports; other codes are ignored. Worked example for the talk-start failure
        // text: failures one to three raise retryCount to 1, 2 and 3 and restart talk, and the
        // fourth sees 3 > 2, resets the count to 0 and shows the error.
        when (code) {
            2 -> {
                retryCount = 0
            }
            3 -> {
                stopTalking()
            }
            4 -> {
                stopTalking()
                if (msg == "对讲开启失败") {
                    if (retryCount > 2) {
                        retryCount = 0
                        showErrorOnUiThread(msg)
                    } else {
                        retryCount++
                        startTalk()
                    }
                } else {
                    showErrorOnUiThread(msg)
                }
            }
        }
    }

    /**
     * @param playAction 1: 开始播放 2: 暂停播放 3: 成功播放 4: 停止播放
     */
    override fun showStepProgress(playAction: Int) {
        // STATUS_PLAY is handled before the when: the loading view hides, an answered bell call
        // that is not yet talking starts talk, and the sound choice is reapplied now that the
        // stream is playing.
        if (playAction == STATUS_PLAY) {
            playState = STATUS_PLAY
            requireView().findViewById<LinearLayout>(R.id.loading_view).visibility = View.GONE
            //如果是门铃呼叫的情况，接听后直接对讲
            if (isBellCall && !talking && answered) {
                toggleTalk()
            }
            if (isBellCall && soundOn) {
                setSoundEnabled(true)
            } else {
                setSoundEnabled(soundOn)
            }
        }
        when (playAction) {
            STATUS_START -> {
                val deviceInfo = presenter.deviceInfo
                // Status 2 blocks the start with an offline toast. A null deviceInfo falls through
                // to startPlay, which then rejects it with its own toast.
                if (deviceInfo != null && deviceInfo.status == 2) {
                    showToast("设备不在线，无法预览")
                    return
                }
                startPlay()
                // Reapplies the current sound choice right after requesting the stream.
                setSoundEnabled(soundOn)
            }
            STATUS_PLAY -> {
                playState = STATUS_PLAY
            }
            STATUS_PAUSE -> {
                // Pause and stop differ only in the state they store; onResume restarts from stop
                // but not from pause.
                playState = STATUS_PAUSE
                stopPlayback()
            }
            STATUS_STOP -> {
                playState = STATUS_STOP
                stopPlayback()
            }
        }
    }

    override fun hideLoading() {
        ProgressUtils.hideLoadingViewFullPage()
    }

    override fun showLoading() {
        ProgressUtils.showLoadingViewFullPageWithDialog(context)
    }


    private fun dismissQualityPopup() {
        // Clears the field after dismissing, so the dismiss listener in showQualityPopup, which
        // also calls this method, finds nothing to do.
        if (qualityPopup != null) {
            dismissPopup(qualityPopup)
            qualityPopup = null
        }
    }

    /**
     * Any exception thrown by dismiss is swallowed.
     */
    private fun dismissPopup(popupWindow: PopupWindow?) {
        if (popupWindow != null) {
            try {
                popupWindow.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Routes every listed control to onClick; btn_ignore, btn_answer and btn_hangup are bound
     * separately in the bell-call flow. It needs behavior to be assigned, so it runs after the
     * panel setup in onViewCreated.
     */
    private fun bindClickListeners() {
        //播放按钮
        ViewClickBinder.bindClick(requireView().findViewById<ImageView>(R.id.iv_play), this)
        //停止播放
        ViewClickBinder.bindClick(requireView().findViewById<View>(R.id.iv_stop), this)
        //声音
        ViewClickBinder.bindClick(requireView().findViewById<ImageView>(R.id.btn_sound), this)
        //视频回放
        ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.btn_review), this)
        //对讲
        ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.btn_talk), this)
        //截图
        ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.btn_shot), this)
        //录像
        ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.btn_record), this)
        //展开底部面板
        ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.btn_expand), this)
        //设置
        ViewClickBinder.bindClick(requireView().findViewById<ImageView>(R.id.btn_setting), this)
        //视频清晰度
        ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.btn_quality), this)
        //消息
        ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.btn_message), this)
        //摇头
        ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.btn_direction), this)
        //回到图片目录
        ViewClickBinder.bindClick(requireView().findViewById<ImageView>(R.id.btn_picture_dir), this)
        //镜像翻转
        ViewClickBinder.bindClick(requireView().findViewById<ImageView>(R.id.btn_overturn), this)

        // Each direction sends a pan-tilt START when the touch begins and a STOP when it ends, so
        // the camera moves only while the direction is held.
        requireView().findViewById<TouchDirectionView>(R.id.touch_direction).setDirectionListen(object : TouchDirectionView.OnDirectionListen {
            override fun onBottom(start: Boolean) {
                if (start) {
                    presenter.controlPtz(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART)
                } else {
                    presenter.controlPtz(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTOP)
                }
            }

            override fun onRight(start: Boolean) {
                if (start) {
                    presenter.controlPtz(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART)
                } else {
                    presenter.controlPtz(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTOP)
                }
            }

            override fun onTop(start: Boolean) {
                if (start) {
                    presenter.controlPtz(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART)
                } else {
                    presenter.controlPtz(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTOP)
                }
            }

            override fun onLeft(start: Boolean) {
                if (start) {
                    presenter.controlPtz(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART)
                } else {
                    presenter.controlPtz(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTOP)
                }
            }
        })

        // Adds the shared SheetCallback alongside any collapse-forcing callback added in
        // onViewCreated.
        behavior.addBottomSheetCallback(sheetCallback)
    }

    override fun onClick(view: View) {
        // Every branch reaches the tracking call at the end, except btn_sound with no player,
        // which tracks the click itself and returns early.
        when (view.id) {
            R.id.iv_play -> {
            }
            R.id.btn_sound -> {
                if (player == null) {
                    ClickTracker.trackViewClick(view)
                    return
                }
                toggleSound()
            }
            R.id.btn_quality -> {
                showQualityPopup(view)
            }
            R.id.btn_review -> {
                // Playback opens only when the presenter has camera info, and it passes the
                // serial, the verify code and the camera number.
                presenter.getCameraInfo()?.let {
                    YSPlayBackActivity.start(context, deviceSerial, verifyCode, it.cameraNo)
                }
            }
            R.id.btn_talk -> {
                // Talk needs microphone permission and is refused in privacy mode with an error
                // dialog.
                if (PermissionUtil.checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {
                    if (privacyMode) {
                        val str = getString(R.string.unsupport_talk_on_privaty)
                        showErrorOnUiThread(str)
                    } else {
                        toggleTalk()
                    }
                } else {
                    requestPermissionWithRationale(arrayOf(Manifest.permission.RECORD_AUDIO), "对讲功能需要您开启麦克风权限")
                }
            }
            R.id.btn_shot -> {
                if (PermissionUtil.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // A snapshot requires storage read permission, a player and playState 3.
                    if (player != null && playState == STATUS_PLAY) {
                        presenter.capturePicture(player!!)
                    } else {
                        showToast("预览或回放时才可以截图")
                    }
                } else {
                    requestPermissionWithRationale(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), "截图功能需要您开启文件存储权限")
                }
            }
            R.id.btn_record -> {
                if (PermissionUtil.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // startLocalRecord checks the playing state and the cooldown itself.
                    startLocalRecord()
                } else {
                    requestPermissionWithRationale(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), "录像功能需要您开启文件存储权限")
                }
            }
            R.id.btn_setting -> {
                val intent = Intent(context, YSSettingActivity::class.java).apply {
                    putExtra("deviceId", deviceId)
                    putExtra("deviceSerial", deviceSerial)
                    // cameraNo is null in the extra when the presenter has no camera info.
                    putExtra("cameraNo", presenter.getCameraInfo()?.cameraNo)
                }
                context?.startActivity(intent)
            }
            R.id.btn_expand -> {
                // Toggles only between expanded and collapsed, so a press while the panel is
                // dragging or settling does nothing. Without a ptz_start point this button is
                // hidden and the panel is kept collapsed.
                if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                } else if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
            R.id.btn_message -> {
                // These two buttons switch the panel body between the message list and the
                // direction pad; exactly one of them is visible after each press.
                requireView().findViewById<ConstraintLayout>(R.id.message_container).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.direction_container).visibility = View.GONE
            }
            R.id.btn_direction -> {
                requireView().findViewById<ConstraintLayout>(R.id.message_container).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.direction_container).visibility = View.VISIBLE
            }
            R.id.btn_picture_dir -> {
                val intent = Intent(activity, PhotoActivity::class.java)
                activity?.startActivity(intent)
            }
            R.id.btn_overturn -> {
                presenter.flipScreen()
            }
            // Ignoring a doorbell call stops the ring and the pending retry, then closes the
            // screen without answering.
            R.id.btn_ignore -> {
                releasePresenterState()
                activity?.finish()
            }
            R.id.btn_answer -> {
                //检查设备状态
                presenter.queryDeviceStatus()
                requireView().findViewById<TextView>(R.id.btn_answer).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btn_ignore).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btn_hangup).visibility = View.VISIBLE
                ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.btn_hangup), this)
                answered = true
                //停止铃声
                releasePresenterState()
                if (!talking) {
                    toggleTalk() //接听电话
                }
            }
            R.id.btn_hangup -> {
                // Hang-up releases the ring state, toggles talk and finishes the host activity.
                releasePresenterState()
                toggleTalk() //结束通话
                activity?.finish()
            }
            R.id.iv_stop -> {
                // From initial (0), paused or stopped, it starts playback, after a battery warning
                // when the device reports a battery. From any other state (starting or playing) it
                // pauses.
                if (playState == STATUS_PAUSE || playState == STATUS_STOP || playState == 0) {
                    if (hasBattery) {
                        showBatteryWarningDialog()
                    } else {
                        showStepProgress(STATUS_START)
                    }
                } else {
                    showStepProgress(STATUS_PAUSE)
                }
            }
        }
        ClickTracker.trackViewClick(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through the fragment's context rather than the inflater passed in, and does not
        // attach the view to container.
        return LayoutInflater.from(context).inflate(R.layout.fragment_ys_preview, container, false)
    }

    override fun onDestroy() {
        // Teardown order: close the confirm dialog, destroy the presenter, stop recording, then
        // stop and release the player. Finally it removes the panel callback and undoes the event
        // bus and receiver registrations from onViewCreated.
        super.onDestroy()
        confirmDialog?.dismiss()
        presenter.onDestroy()
        stopRecording()
        player?.closeSound()
        player?.stopRealPlay()
        player?.release()
        if (bottomSheetCallback != null) {
            behavior.removeBottomSheetCallback(bottomSheetCallback!!)
        }
        TuyaSdk.getEventBus().unregister(this)
        context?.unregisterReceiver(networkReceiver)
    }

    /**
     * Event bus handler for a preview-close event; an answered bell call keeps the screen open.
     */
    fun onEvent(eventModel: PreviewCloseEventModel) {
        //没有接通不可以finish
        if (!answered) {
            activity?.finish()
        }
    }

    override fun onPause() {
        // Leaving the foreground stops the ring and the stream. playState becomes 4, which
        // onResume uses to decide on a restart.
        super.onPause()
        releasePresenterState()
        showStepProgress(STATUS_STOP)
        FragmentLifecycleTracker.trackPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Auto-restarts only when device info is not loaded yet or its status is 1, the device is
        // not both doorbell and battery, and the last state was stop (4) or 5. Privacy mode is
        // refreshed on every resume.
        if (presenter.deviceInfo == null || presenter.deviceInfo!!.status == 1) {
            if (!hasDoorbell || !hasBattery) {
                if (playState == STATUS_STOP || playState == 5) {
                    showStepProgress(STATUS_START)
                }
            }
        }
        //查询私有模式
        presenter.queryDeviceConfig(object : YSActivatorModel.YSModelCallBack<String> {
            override fun onSuccess(result: String) {
                // Only the exact string "true" turns privacy mode on; a failure keeps the previous
                // value.
                privacyMode = "true" == result
            }

            override fun onFailed(code: Int, error: String) {
            }
        })
        FragmentLifecycleTracker.trackResume(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        // A bell call that was never answered closes its screen once it is stopped; an answered
        // call stays open.
        super.onStop()
        releasePresenterState()
        if (isBellCall && !answered) {
            activity?.finish()
        }
    }

    fun onUpdateTitle(title: String) {
        // Title updates reach only a YSPreviewActivity host; any other host is ignored.
        activity?.run {
            if (this is YSPreviewActivity) {
                updateTitle(title)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置显示view
        surfaceHolder = requireView().findViewById<SurfaceView>(R.id.sv_camera).holder
        surfaceHolder?.addCallback(this)

        // The presenter has to exist before any other method uses it; every later callback assumes
        // this line has run.
        presenter = YSPreviewPresenter(context, this)
        // Any?.toString() turns a missing argument into the text "null", so the emptiness check
        // below fires only when an empty string was passed. isBellCall defaults to false.
        deviceId = arguments?.getString("device_id").toString()
        deviceSerial = arguments?.getString("device_serial").toString()
        verifyCode = arguments?.getString("verify_code").toString()
        isBellCall = arguments?.getBoolean("is_bell_call") ?: false
        presenter.setDeviceIds(deviceId, deviceSerial, verifyCode)
        if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(verifyCode)) {
            ToastUtil.shortToast(context, "device serial is empty")
        }
        behavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.bottom_container))
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        // The device's data points decide the UI. No ptz_start hides the expand button and adds a
        // callback that snaps any state change back to collapsed. calling_doorbell and
        // battery_percentage set the flags, and the latter also queries the level. mirror_turn
        // shows the flip button. With no device bean, all of this is skipped.
        val data = FusionSdk.getDataInstance().getDeviceBean(deviceSerial)
        data?.let {
            val dps = it.fusionDps
            if (dps["ptz_start"] == null) {
                //隐藏展开按钮，底部面板保持收起
                requireView().findViewById<TextView>(R.id.btn_expand).visibility = View.GONE
                bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }
                }
                behavior.addBottomSheetCallback(bottomSheetCallback!!)
            }
            if (dps.containsKey("calling_doorbell")) {
                hasDoorbell = true
            }
            if (dps.containsKey("battery_percentage")) {
                hasBattery = true
                presenter.queryBattery()
            }
            if (dps.containsKey("mirror_turn")) {
                requireView().findViewById<ImageView>(R.id.btn_overturn).visibility = View.VISIBLE
            }
            onUpdateTitle(it.name)
        }
        // Click binding needs the behavior set above, and the token check goes to the presenter
        // after the UI setup.
        bindClickListeners()
        presenter.checkToken()
        // Bell calls start muted, hide the bottom panel, show answer and ignore, and start the
        // ring.
        if (isBellCall) {
            setSoundEnabled(false)
            //隐藏底部面板
            requireView().findViewById<LinearLayout>(R.id.bottom_container).visibility = View.GONE
            //忽略按钮
            requireView().findViewById<TextView>(R.id.btn_ignore).visibility = View.VISIBLE
            //接听按钮
            requireView().findViewById<TextView>(R.id.btn_answer).visibility = View.VISIBLE
            ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.btn_ignore), this)
            ViewClickBinder.bindClick(requireView().findViewById<TextView>(R.id.btn_answer), this)
            //开始门铃呼叫
            startDoorbellCall()
        }
        TuyaSdk.getEventBus().register(this)
        // 注册耳机事件
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        }
        context?.also {
            it.registerReceiver(networkReceiver, filter)
        }
        FragmentLifecycleTracker.trackViewCreated(this, view, savedInstanceState)
    }

    private fun isPlaying(): Boolean {
        // True only when a player exists and playState is 3 (STATUS_PLAY).
        return !(player == null || (playState != 3))
    }

    private fun startLocalRecord() {
        if (!isPlaying()) {
            showToast("只有在预览的时候才可以录像")
            return
        }
        val curTime = System.currentTimeMillis()
        // Enforces 4000 ms between presses, for starting and stopping alike, because
        // lastRecordTime is updated before the toggle. Worked example: a press at 10,000 ms and
        // another at 12,500 ms give 2,500 < 4000, so the second is refused; a press at 14,000 ms
        // proceeds.
        if (curTime - lastRecordTime < 4000) {
            showToast("录像过程需要保证4秒有效时间")
            return
        }
        lastRecordTime = curTime
        if (recording) {
            stopRecording()
        } else {
            // The same millisecond value names the file in the record directory and is handed to
            // saveToGallery on success.
            val curTimeStr = System.currentTimeMillis()
            val path = CacheStorage.getRecordDir(requireContext()) + curTimeStr + ".mp4"
            // The application context is captured now so that the success callback can still save
            // to the gallery after the fragment detaches.
            val appContext = requireContext().applicationContext
            // The callback is set before recording starts. Both branches switch to the UI thread
            // for dialogs and toasts when an activity is present.
            player?.setStreamDownloadCallback(object : EZOpenSDKListener.EZStreamDownloadCallback {
                override fun onError(error: EZOpenSDKListener.EZStreamDownloadError?) {
                    activity?.let {
                        it.runOnUiThread {
                            alertDialog?.dismiss()
                            alertDialog = showDialog(activity!!, "录像保存失败 " + error?.name, null)
                        }
                    }

                }

                override fun onSuccess(sfileName: String?) {
                    activity?.let {
                        it.runOnUiThread {
                            showToast("录像已保存，可于系统图库下查看")
                        }
                    }
                    CacheStorage.saveToGallery(
                        appContext,
                        sfileName!!,
                        curTimeStr
                    )
                }
            })
            // Flags and icons change only when the player reports success; otherwise a permission
            // hint is shown.
            val result = player!!.startLocalRecordWithFile(path)
            if (result) {
                recording = true
                setTextViewIcon(view?.findViewById(R.id.btn_record), R.drawable.icon_record_sel)
                requireView().findViewById<TextView>(R.id.tv_record_tip).visibility = View.VISIBLE
            } else {
                showToast("无法录像，请确认授予存储权限")
            }
        }
    }

    private fun toggleSound() {
        // Sound can be toggled only while playing; other presses are ignored.
        if (!isPlaying()) {
            return
        }
        setSoundEnabled(!soundOn)
    }

    private fun toggleTalk() {
        if (player == null) {
            showToast("对讲连接中...")
            return
        }
        // Stopping talk also clears answered, so a later STATUS_PLAY will not start talk
        // automatically.
        if (talking) {
            stopTalking()
            answered = false
        } else {
            startTalk()
        }
    }

    /**
     * 显示清晰度选择框
     */
    @SuppressLint("InflateParams")
    private fun showQualityPopup(anchorView: View) {
        // Needs a player and info for the first camera, and any popup that is already open is
        // closed first.
        if (player == null) {
            return
        }
        dismissQualityPopup()
        val cameraInfo = presenter.deviceInfo?.cameraInfoList?.get(0) ?: return
        @SuppressLint("InflateParams") val popupView = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val realPlayQualityItemsLy = popupView.inflate(R.layout.realplay_quality_items, null, true) as ViewGroup

        val qualitySuperBtn = realPlayQualityItemsLy.findViewById<View>(R.id.quality_super_hd_btn)
        qualitySuperBtn.setOnClickListener(qualityClickListener)
        val qualityHdBtn = realPlayQualityItemsLy.findViewById<View>(R.id.quality_hd_btn)
        qualityHdBtn.setOnClickListener(qualityClickListener)
        val qualityBalancedBtn = realPlayQualityItemsLy.findViewById<View>(R.id.quality_balanced_btn)
        qualityBalancedBtn.setOnClickListener(qualityClickListener)
        val qualityFluentBtn = realPlayQualityItemsLy.findViewById<View>(R.id.quality_flunet_btn)
        qualityFluentBtn.setOnClickListener(qualityClickListener)
        // All four buttons start hidden, and each level the camera offers other than the current
        // one is shown. Worked example: offered levels 0, 1 and 2 with current level 2 show fluent
        // and balanced. Levels 3 and 4 share the super-HD button, and other numbers show nothing.
        qualityFluentBtn.setVisibility(View.GONE)
        qualityBalancedBtn.setVisibility(View.GONE)
        qualityHdBtn.setVisibility(View.GONE)
        qualitySuperBtn.setVisibility(View.GONE)

        for (qualityInfo in cameraInfo.videoQualityInfos) {
            if (cameraInfo.videoLevel.videoLevel == qualityInfo.videoLevel) {
                continue
            }
            when (qualityInfo.videoLevel) {
                0 -> qualityFluentBtn.setVisibility(View.VISIBLE)
                1 -> qualityBalancedBtn.setVisibility(View.VISIBLE)
                2 -> qualityHdBtn.setVisibility(View.VISIBLE)
                3, 4 -> qualitySuperBtn.setVisibility(
                    View.VISIBLE)
            }
        }
        // The popup is focusable and sized to its content.
        qualityPopup = PopupWindow(realPlayQualityItemsLy, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        qualityPopup?.setBackgroundDrawable(BitmapDrawable())
        // Clears the field before calling dismissQualityPopup, so that call does not dismiss the
        // popup a second time.
        qualityPopup?.setOnDismissListener {
            qualityPopup = null
            dismissQualityPopup()
        }
        try {
            // The content is measured with unspecified specs before it is shown below the anchor;
            // any failure is logged and the popup is closed.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            qualityPopup?.contentView!!.measure(widthMeasureSpec, heightMeasureSpec)
            qualityPopup?.showAsDropDown(anchorView, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            dismissQualityPopup()
        }
    }

    /**
     * 开始接收门铃呼叫
     */
    private fun startDoorbellCall() {
        //开启1分钟倒计时
        presenter.sendDelayedRetry(60 * 1000L)
        // Starts the doorbell audio right after handing the presenter a 60 * 1000 = 60,000 ms
        // delay; releasePresenterState releases this audio on answer, ignore, hang-up, pause and
        // stop.
        MediaPlaybackHelper.controlAudioState(context, true, true, PlayMediaEnum.DOORBELL)
    }

    private fun requestPermissionWithRationale(permissions: Array<String>, str: String) {
        // Checks only the first permission, and only on Android M or later with an attached
        // activity. The settings dialog appears when no rationale should be shown; otherwise the
        // method returns with nothing shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            val value = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[0])
            if (!value) {
                showPermissionSettingsDialog(str)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setTextViewIcon(button: TextView?, iconRes: Int) {
        if (button == null) {
            return
        }
        // setCompoundDrawables uses the bounds as given, so they are set here to the drawable's
        // minimum size, and the icon is placed above the text.
        val deal = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context?.resources?.getDrawable(iconRes, null)
        } else {
            context?.resources?.getDrawable(iconRes)
        }
        deal?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        button.setCompoundDrawables(null, deal, null, null)
    }


    /**
     * 设定视频清晰度
     * @param level
     */
    private fun setVideoQuality(level: EZConstants.EZVideoLevel) {
        //检测网络是否正常
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            Utils.showToast(context, R.string.realplay_set_fail_network)
            return
        }
        // Without a network, the SDK's failure toast is shown; with no player, the level is not
        // passed to presenter.setQualityMode.
        if (player != null) {
            presenter.setQualityMode(level)
        }

    }

    private fun onQualityOptionClick(view: View) {
        // Maps each popup button id to an SDK video level; unknown ids reach only the tracking
        // call.
        when (view.id) {
            R.id.quality_flunet_btn -> setVideoQuality(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET)

            R.id.quality_balanced_btn -> setVideoQuality(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED)

            R.id.quality_hd_btn -> setVideoQuality(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD)

            R.id.quality_super_hd_btn -> setVideoQuality(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR)
        }
        ClickTracker.trackViewClick(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentLifecycleTracker.trackHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentLifecycleTracker.trackUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * All three surface callbacks keep surfaceHolder and the player's surface in step; on destroy
     * both are set to null so that a destroyed surface is not kept.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        player?.setSurfaceHold(holder)
        surfaceHolder = holder
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        player?.setSurfaceHold(holder)
        surfaceHolder = holder
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player?.setSurfaceHold(null)
        surfaceHolder = null
    }

    companion object {
        /**
         * These match the playState numbers: 1 start, 2 pause, 3 play, 4 stop, with 0 as the
         * initial state.
         */
        private const val STATUS_START = 1
        private const val STATUS_PAUSE = 2
        private const val STATUS_PLAY = 3
        private const val STATUS_STOP = 4

        fun newInstance(
            devId: String,
            deviceSerial: String,
            verifyCode: String,
            isBellCall: Boolean
        ): YSPreviewFragment {

            // The keys must match those read in onViewCreated.
            val bundle = Bundle().apply {
                putString("device_id", devId)
                putString("device_serial", deviceSerial)
                putString("verify_code", verifyCode)
                putBoolean("is_bell_call", isBellCall)
            }

            return YSPreviewFragment().apply {
                arguments = bundle
            }
        }
    }
}
