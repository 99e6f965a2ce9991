/*
 * Drives a camera preview screen on top of EZOpenSDK by getting an access token, loading the
 * device's info and first camera, and then reporting playback, talkback, pan-tilt, capture and
 * quality results to the view. Control runs through the presenter's handler. checkToken posts
 * message 1001 or 1002 from a worker thread, and handleMessage turns these into initAccount or
 * loadDeviceInfo, each ending in refreshVideoQuality. The stored deviceInfo is shared state that
 * getCameraInfo, controlPtz and the quality methods all read. It is set only after a query returns
 * at least one camera. onDestroy clears pending messages and query subscriptions so that late
 * results do not reach the view.
 */
package com.ralranor.activator.sdk.ys.presenter

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.ez.stream.EZStreamClientManager
import com.tuya.activator.fusion.sdk.R
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.activator.ui.kit.extension.finishActivity
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.sdk.TuyaSdk
import com.videogo.errorlayer.ErrorInfo
import com.videogo.exception.BaseException
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZConstants.EZVideoLevel
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer
import com.videogo.openapi.bean.EZCameraInfo
import com.videogo.openapi.bean.EZDeviceInfo
import com.ralranor.activator.sdk.ys.business.YSActivatorModel
import com.ralranor.activator.sdk.ys.utils.RxJavaUtil
import com.ralranor.activator.sdk.ys.utils.YSUtil
import com.ralranor.activator.sdk.ys.view.YSPreviewView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread
import unnamed.CacheStorage
import unnamed.SharedPreferenceStore

/**
 * Presenter for the preview view; the given context may be null, and methods that use context!!
 * then need one.
 */
class YSPreviewPresenter(context: Context?, view: YSPreviewView) : BasePresenter(context) {

    var context: Context? = null
        private set
    var view: YSPreviewView
        private set
    private var activatorModel: YSActivatorModel
    /**
     * Set by setDeviceIds; the model's command, battery and config calls send it, while device
     * queries use deviceSerial.
     */
    private var devId: String = ""
    private var deviceSerial: String = ""
    /**
     * Stays null until loadDeviceInfo receives a device with a non-empty camera list, so
     * getCameraInfo returns null before then.
     */
    var deviceInfo: EZDeviceInfo? = null
        private set

    //连接失败重试次数
    private var connectRetryCount: Int = 0
    /**
     * Counts playback failures in a row; onPlaySuccess resets it, and onPlayFailed resets it after
     * reporting.
     */
    private var videoRetryCount: Int = 0
    /**
     * Collects every loadDeviceInfo subscription, retries included, so onDestroy can cancel them
     * all at once.
     */
    private val deviceQueryDisposables = CompositeDisposable()

    init {
        this.context = context
        this.view = view
        // The model is built from the application context rather than the possibly null presenter
        // context, and it shares this presenter's handler.
        activatorModel = YSActivatorModel(TuyaSdk.getApplication().applicationContext, mHandler)
    }

    /**
     * Static helpers that read and write the presenter's private state on behalf of the lambdas
     * and anonymous observers below.
     */
    companion object {
        /**
         * 刷新视频质量
         */
        private fun refreshVideoQualityOf(presenter: YSPreviewPresenter) {
            presenter.refreshVideoQuality()
        }

        /**
         * 查询设备信息
         */
        private fun emitDeviceInfo(
            deviceSerial: String,
            emitter: ObservableEmitter<EZDeviceInfo>
        ) {
            // A null result becomes an error, which loadDeviceInfo's onError counts toward its
            // retry limit.
            val element = YSUtil.getInstance2().queryDeviceInfo(deviceSerial)
            if (element != null) {
                emitter.onNext(element)
            } else {
                emitter.onError(Throwable("device"))
            }
        }

        private fun getDeviceInfoOf(presenter: YSPreviewPresenter): EZDeviceInfo? {
            return presenter.deviceInfo
        }

        private fun getDeviceSerialOf(presenter: YSPreviewPresenter): String {
            return presenter.deviceSerial
        }

        private fun getConnectRetryCountOf(presenter: YSPreviewPresenter): Int {
            return presenter.connectRetryCount
        }

        private fun getHandlerOf(presenter: YSPreviewPresenter): SafeHandler {
            return presenter.mHandler
        }

        private fun setDeviceInfoOf(presenter: YSPreviewPresenter, deviceInfo: EZDeviceInfo?) {
            presenter.deviceInfo = deviceInfo
        }

        private fun setConnectRetryCountOf(presenter: YSPreviewPresenter, count: Int) {
            presenter.connectRetryCount = count
        }
    }

    /**
     * Result of a device query: onSuccess4 gets the loaded device and onError gets a message for
     * the user.
     */
    interface CallBack {
        /**
         * 设备信息查询成功
         */
        fun onSuccess4(device: EZDeviceInfo)

        /**
         * 查询失败
         */
        fun onError(errorMsg: String)
    }

    /**
     * 画面翻转设置
     */
    fun flipScreen() {
        view.showLoading()
        // Sends command "2" for the first camera's number; the loading indicator is hidden on both
        // success and failure.
        activatorModel.sendCommand(
            devId,
            "${getCameraInfo()?.cameraNo}",
            "2",
            object : YSActivatorModel.YSModelCallBack<String> {

                override fun onSuccess(s: String) {
                    view.showToast("画面翻转设置成功")
                    view.hideLoading()
                }

                override fun onFailed(code: Int, error: String) {
                    view.showToast(error)
                    view.hideLoading()
                }
            })
    }

    fun setDeviceIds(devId: String, deviceSerial: String, verifyCode: String) {
        this.devId = devId
        this.deviceSerial = deviceSerial
    }

    /**
     * 设置视频质量
     */
    fun setQualityMode(mode: EZVideoLevel) {
        // Success shows the requested mode's level; any failure, including no camera yet, shows
        // the VIDEO_LEVEL_FLUNET level instead.
        RxJavaUtil.runAsyncWithError<EZVideoLevel>({ emitter: ObservableEmitter<EZVideoLevel> ->
            val cameraInfo = getCameraInfo()
            if (cameraInfo == null) {
                emitter.onError(Throwable("摄像头无法访问"))
            } else {
                try {
                    YSUtil.getInstance2().sdk.setVideoLevel(
                        cameraInfo.deviceSerial,
                        cameraInfo.cameraNo,
                        mode.videoLevel
                    )
                    emitter.onNext(mode)
                } catch (e: BaseException) {
                    emitter.onError(Throwable("视频流设置失败"))
                }
            }
        }, { level ->
            view.showDeviceError(mode.videoLevel, "")
        }, { error ->
            view.showDeviceError(EZVideoLevel.VIDEO_LEVEL_FLUNET.videoLevel, "")
        })
    }

    /**
     * 刷新画质并刷新UI
     */
    fun refreshVideoQuality() {
        // Requires a loaded device with a camera, because every step dereferences
        // getCameraInfo()!!.
        val videoLevel = getCameraInfo()!!.videoLevel.videoLevel
        var i = 0
        // Walks backwards so that removing an entry never shifts an index still to be visited. For
        // example, levels [0, 1, 2, 4] lose the 4 and then level 0 is shown.
        i = getCameraInfo()!!.videoQualityInfos.size - 1
        while (i >= 0) {
            if (getCameraInfo()!!.videoQualityInfos[i].videoLevel > 3) {
                getCameraInfo()!!.videoQualityInfos.removeAt(i)
            }
            i--
        }
        // Needs at least one quality at level 3 or below to remain, or indexing the first entry
        // fails.
        val level = getCameraInfo()!!.videoQualityInfos[0].videoLevel
        view.showDeviceError(level, "")
    }

    fun setPtzSpeed(speed: Int) {}

    fun uploadDeviceSerial() {
        activatorModel.uploadDeviceSerial(deviceSerial, null)
    }

    /**
     * Routes handler messages by their what code. The value false is returned for every code,
     * including ones not listed.
     */
    override fun handleMessage(msg: Message): Boolean {
        "handleMessage:" + msg.what
        when (msg.what) {
            // Playback results go to onPlayFailed and onPlaySuccess, which drive the retry count
            // and the step progress shown.
            103 -> {
                onPlayFailed(msg.obj)
            }

            102 -> {
                onPlaySuccess(msg.obj)
            }

            134 -> "MSG_VIDEO_SIZE_CHANGED : " + msg.obj

            106 -> view.showToast("切换码流失败，请重试" + msg.what)

            // Each of these codes calls setPtzSpeed with its own speed, and that method has an
            // empty body.
            100 -> setPtzSpeed(20)
            125 -> setPtzSpeed(40)
            126 -> setPtzSpeed(60)
            127 -> setPtzSpeed(80)

            113 -> view.showDeviceWarning(2, "")

            114 -> onTalkbackError(msg.obj as ErrorInfo)

            115 -> view.showDeviceWarning(3, "")

            124 -> handlePtzError(msg)

            // Code 1100 is the one posted by sendDelayedRetry and cancelled by removeRetryMessage;
            // it closes the screen.
            1100 -> context?.finishActivity()

            // Code 1002 means the token is usable, so the device is queried directly.
            1002 -> loadDeviceInfo(deviceSerial, object : CallBack {
                override fun onSuccess4(deviceInfo: EZDeviceInfo) {
                    refreshVideoQualityOf(this@YSPreviewPresenter)
                }

                override fun onError(errorMsg: String) {
                    view.showToast(errorMsg)
                }
            })

            // Code 1001 means a token must be fetched or refreshed first, and initAccount then
            // queries the device.
            1001 -> initAccount(deviceSerial, object : CallBack {
                override fun onSuccess4(deviceInfo: EZDeviceInfo) {
                    refreshVideoQualityOf(this@YSPreviewPresenter)
                }

                override fun onError(errorMsg: String) {
                    view.showToast(errorMsg)
                }
            })
        }
        return false
    }

    fun sendDelayedRetry(delay: Long) {
        mHandler.sendEmptyMessageDelayed(1100, delay)
    }

    fun removeRetryMessage() {
        mHandler.removeMessages(1100)
    }

    /**
     * 抓拍
     */
    fun capturePicture(player: EZPlayer) {
        // The file name is the device serial, an underscore and the current time in milliseconds;
        // a null bitmap or a save exception both end in the failure toast.
        RxJavaUtil
            .runAsync({ observe: ObservableEmitter<Boolean?> ->
                val bitmap = player.capturePicture()
                bitmap?.let {
                    try {
                        CacheStorage.saveBitmap(
                            context!!,
                            bitmap,
                            "" + getDeviceSerialOf(this) + "_" + System.currentTimeMillis(),
                            "萤石摄像头截屏"
                        )
                        observe.onNext(true)
                    } catch (e: Exception) {
                        Log.e("YSPreviewPresenter", "saveBitmap failed", e)
                        observe.onNext(false)
                    }
                } ?: let {
                    observe.onNext(false)
                }
            }, { result: Boolean ->
                if (result) {
                    view.showToast("截图保存成功")
                } else {
                    view.showToast("截图保存失败")
                }
            })
    }

    /**
     * 检查授权并获取access_token
     */
    fun checkToken() {
        // Runs on a worker thread and reports only through handler messages, so the follow-up work
        // happens in handleMessage.
        thread {
            //判断是否需要先授权
            var getAccount: Boolean
            val account = SharedPreferenceStore.getString("zh_user_id")
            // If the stored user id differs from the current user's copUid, the saved token
            // belongs to someone else. It is cleared, so initAccount requests a new one.
            getAccount = (account == FusionSdk.getUserInstance().user?.copUid)
            if (!getAccount) {
                SharedPreferenceStore.store.putString("ys_account", "")
                val msg = Message()
                msg.what = 1001
                getHandlerOf(this).sendMessage(msg)
            } else {
                // For the same user, a logged-in SDK skips straight to the device query (1002);
                // otherwise the token path (1001) runs.
                getAccount = YSUtil.getInstance2().isLoggedIn
                val msg = Message()
                msg.what = if (getAccount) {
                    1002
                } else {
                    1001
                }
                getHandlerOf(this).sendMessage(msg)
            }
        }
    }

    /**
     * Returns the first camera of the stored device, or null when no device or camera list is
     * stored.
     */
    fun getCameraInfo(): EZCameraInfo? {
        return deviceInfo?.let {
            it.cameraInfoList?.let { cameraList ->
                return cameraList[0]
            }
            return null
        }
    }

    fun loadDeviceInfo(deviceSerial: String, callBack: CallBack?) {
        // Runs emitDeviceInfo on the io scheduler and delivers results on the main thread.
        Observable.create<EZDeviceInfo> { observe: ObservableEmitter<EZDeviceInfo> ->
            emitDeviceInfo(
                deviceSerial,
                observe
            )
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<EZDeviceInfo> {
                override fun onSubscribe(d: Disposable) {
                    deviceQueryDisposables.add(d)
                }

                override fun onNext(t: EZDeviceInfo) {
                    // Any successful read resets the connection retry count.
                    setConnectRetryCountOf(this@YSPreviewPresenter, 0)
                    // An offline status is reported to onError, but the device is still stored and
                    // onSuccess4 still runs if it has cameras.
                    if (t.status != 1) {
                        callBack?.onError("设备不在线！")
                    }

                    if (t.cameraInfoList != null && t.cameraInfoList.size > 0) {
                        // Stream tokens are cleared before the new device is stored; a non-zero
                        // result is only logged and does not stop the load.
                        val rst = EZStreamClientManager.create(TuyaSdk.getApplication().applicationContext).clearTokens()
                        if (rst == 0) {
                            Log.i("YSPreviewPresenter", "clearTokens: ok")
                        } else {
                            Log.e("YSPreviewPresenter", "clearTokens: failed")
                        }
                        setDeviceInfoOf(this@YSPreviewPresenter, t)
                        callBack?.onSuccess4(t)
                    } else {
                        callBack?.onError("摄像头通道为空！")
                    }
                }

                override fun onError(e: Throwable) {
                    e.message
                    // The count goes 0 to 1 to 2 to 3 across the retries, and on the fourth
                    // failure (count 3) it resets and reports. That makes four attempts in all,
                    // each a new subscription.
                    if (getConnectRetryCountOf(this@YSPreviewPresenter) > 2) {
                        setConnectRetryCountOf(this@YSPreviewPresenter, 0)
                        callBack?.onError(e.message!!)
                    } else {
                        setConnectRetryCountOf(
                            this@YSPreviewPresenter,
                            getConnectRetryCountOf(this@YSPreviewPresenter) + 1
                        )
                        loadDeviceInfo(deviceSerial, callBack)
                    }
                }

                override fun onComplete() {
                }
            })
    }

    fun initAccount(deviceSerial: String, callBack: CallBack) {
        val ysAccessToken: String = SharedPreferenceStore.getString("ys_account")
        // An empty stored token means a fresh token is requested for the current user and home;
        // otherwise the stored one is refreshed. Either failure branch reports to callBack. With no
        // current user nothing happens.
        if (TextUtils.isEmpty(ysAccessToken)) {
            FusionSdk.getUserInstance().user?.let {
                activatorModel.getAccessToken(it.copUid,
                    "${FusionSdk.getHomeManagerInstance().iotCurrentHomeId}",
                    object : YSActivatorModel.YSModelCallBack<String> {
                        override fun onSuccess(result: String) {
                            YSUtil.getInstance2().setYsToken(result)
                            loadDeviceInfo(deviceSerial, callBack)
                        }

                        override fun onFailed(code: Int, error: String) {
                            callBack.onError(error)
                        }
                    })
            }
        } else {
            activatorModel.refreshAccessToken(ysAccessToken,
                object : YSActivatorModel.YSModelCallBack<String> {
                    override fun onSuccess(result: String) {
                        if (!TextUtils.isEmpty(result)) {
                            YSUtil.getInstance2().setYsToken(result)
                        }
                        loadDeviceInfo(deviceSerial, callBack)
                    }

                    override fun onFailed(code: Int, error: String) {
                        callBack.onError(error)
                    }
                })
        }
    }

    /**
     * Pending handler messages are removed first so that a queued 1100, 1001 or 1002 does not run
     * after the view is gone; disposing the queries keeps late device results away.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        deviceQueryDisposables.dispose()
        activatorModel.onDestroy()
    }

    fun getMessageHandler(): Handler {
        return mHandler
    }

    /**
     * ---------- internal module operation ----------
     */
    fun onPlayFailed(obj: Any?) {
        // Stays null when no ErrorInfo was attached, and then the retry path below runs.
        var errorCode: Int? = null
        view.showStepProgress(2)
        obj?.let {
            val error = it as ErrorInfo
            "ys play failed: $error"
            errorCode = error.errorCode
        }
        // These two codes clear the view state and return without touching the retry count.
        if (errorCode == 400035 || errorCode == 400036) {
            view.clearState()
            return
        }
        // The first three failures in a row show progress step 1. The fourth resets the count and
        // shows a toast with the code.
        if (videoRetryCount > 2) {
            videoRetryCount = 0
            view.showToast("获取视频失败，请稍候再试 $errorCode")
        } else {
            videoRetryCount += 1
            view.showStepProgress(1)
        }
    }

    fun onPlaySuccess(obj: Any?) {
        videoRetryCount = 0
        view.showStepProgress(3)
    }

    fun handlePtzError(msg: Message) {
        // Only these three arg1 codes produce a toast; any other code leaves the view unchanged.
        when (msg.arg1) {
            380511 ->
                view.showToast("设备处于隐私遮蔽状态时，无法操作云台控制")

            380514 ->
                view.showToast("设备处于语音对讲状态，无法操作云台控制")

            380513 ->
                view.showToast("设备正在被其他人控制，请稍后再试")
        }
        "云台控制异常: " + msg.what
    }

    fun onTalkbackError(errorInfo: ErrorInfo) {
        "Talkback failed. $errorInfo"
        // Starts from the generic talkback failure text, and the codes below replace it. For
        // example, 361002 selects the request-timeout text.
        var resid: Int = R.string.realplay_play_talkback_fail
        when (errorInfo.errorCode) {
            510000 -> resid = R.string.device_no_support_talkback
            360001,
            360002,
            361001,
            361002 -> resid =
                R.string.realplay_play_talkback_request_timeout

            400905 -> resid =
                R.string.realplay_play_talkback_fail_privacy

            400904 -> resid =
                R.string.realplay_play_talkback_fail_ison

            382101,
            382102,
            382103 -> resid =
                R.string.realplay_play_talkback_network_exception

            400901 -> resid =
                R.string.realplay_fail_device_not_exist

            361003 -> resid = R.string.SSL_disconnect
        }
        view.showToast(resid)
        // Shows warning 4 with the chosen text plus the numeric code, and needs a non-null
        // context.
        view.showDeviceWarning(4, context!!.resources.getString(resid) + errorInfo.errorCode)
    }

    /**
     * ----------- device operation ----------
     */
    fun controlPtz(command: EZConstants.EZPTZCommand, action: EZConstants.EZPTZAction) {
        // Does nothing when no device is loaded. Otherwise it sends the command to the first
        // camera with speed 1 and passes exceptions to the emitter; the success callback is empty.
        RxJavaUtil.runAsync<Boolean?>({ emitter: ObservableEmitter<Boolean?> ->
            if (getDeviceInfoOf(this) != null) {
                try {
                    val cameraInfo = getDeviceInfoOf(this)!!.cameraInfoList[0]
                    emitter.onNext(
                        EZOpenSDK.getInstance().controlPTZ(
                            cameraInfo.deviceSerial,
                            cameraInfo.cameraNo,
                            command,
                            action,
                            1
                        )
                    )
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }, {})
    }

    /**
     * 电池电量查询
     */
    fun queryBattery() {
        // The battery level from the model is passed to the view's showErrorCode.
        activatorModel.queryBatteryLevel(devId,
            object : YSActivatorModel.YSModelCallBack<Int> {
                override fun onSuccess(result: Int) {
                    view.showErrorCode(result)
                }

                override fun onFailed(code: Int, error: String) {
                    "电池电量查询异常：$error"
                }
            })
    }

    /**
     * 设备配置查询
     */
    fun queryDeviceConfig(callBack: YSActivatorModel.YSModelCallBack<String>) {
        // The caller's callback receives the model's result directly, without any view handling
        // here.
        activatorModel.queryDeviceData(devId, callBack)
    }

    /**
     * 检查设备状态: reads the device again (answering a doorbell call); a device that cannot be read
     * or is offline is reported.
     */
    fun queryDeviceStatus() {
        loadDeviceInfo(deviceSerial, object : CallBack {
            // Success needs no action because loadDeviceInfo has already stored the fresh device.
            override fun onSuccess4(device: EZDeviceInfo) {
            }

            override fun onError(errorMsg: String) {
                view.showToast(errorMsg)
            }
        })
    }
}
