/*
 * Drives one device network-configuration screen. Once the view is built, it reads the device
 * parameters from the hosting YSConfigChooseActivity and asks whether the serial is already
 * registered. It then either probes the device online and registers it (type 0) or starts
 * YSWifiConfigurator with this fragment as its CallBack. The probe result, the configurator
 * callbacks and the home-binding result all lead into registerDevice, updateToStepThree or one of
 * the dialog helpers. A 120-second countdown on the fragment's scheduler, the step group and the
 * main-image animation show progress. Each failure and the final success are reported through
 * recordConfigResult with the time since the fragment was created.
 */
package com.ralranor.activator.sdk.ys.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.activator.fusion.sdk.R
import com.tuya.smart.activator.ui.kit.utils.formatToMinute
import com.tuya.smart.activator.ui.kit.utils.runOnUiThread
import com.tuya.smart.activator.ui.kit.viewutil.ProgressImage
import com.tuya.smart.uispecs.component.CheckBoxWithAnim
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.syteno.stencil.base.fragment.BaseFragment
import com.videogo.openapi.bean.EZProbeDeviceInfo
import com.ralranor.activator.sdk.ys.CallBack
import com.ralranor.activator.sdk.ys.activity.YSConfigChooseActivity
import com.ralranor.activator.sdk.ys.business.YSActivatorModel
import com.ralranor.activator.sdk.ys.interface_.YSConfigCapacityCallBack
import com.ralranor.activator.sdk.ys.utils.YSUtil
import com.ralranor.activator.sdk.ys.widget.StepGroup
import com.zh.smart.statistic.constant.ConfigEntrance
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import unnamed.ClickTracker
import unnamed.DpStatisticsManager
import unnamed.YSWifiConfigurator

/**
 * Implements CallBack so that YSWifiConfigurator can report errors and connection events back here
 * after startPlatformRegistration registers this fragment with it.
 */
class OnConfigFragment : BaseFragment(), CallBack {
    /**
     * Launch mode read from the key_type argument in initData; continueAfterStatusCheck branches
     * on whether it is 0.
     */
    var type: Int = 0
    /**
     * Result of the registration-status query: true when the query returned 1, false when it
     * returned 0. registerDevice skips binding when it is true, and the value is passed on to
     * YSWifiConfigurator and showConfigSuccess.
     */
    var registered = false
    /**
     * Set in onAttach, so it is only usable after attachment; bindDeviceToHome reads it on its
     * worker thread and startPlatformRegistration hands it to the configurator.
     */
    lateinit var mContext: Context
    /**
     * Built by the host's buildWifiParams. The keys read here are SerialNo, very_code, device_type
     * and device_hotspot_ssid, and several callers use !!, so initData must have set it first.
     */
    var deviceParams: HashMap<String, String>? = null
    /**
     * Assigned only in initData when the host is YSConfigChooseActivity; recordConfigResult reads
     * it, so reporting depends on that branch having run.
     */
    lateinit var serial:String

    /**
     * Handle to the running countdown; startProgressMonitor cancels it before scheduling a new
     * one, so only one countdown ticks at a time.
     */
    var progressFuture: ScheduledFuture<*>? = null
    /**
     * Last confirm/cancel dialog from showDialogOnUi, kept so that a still-visible one can be
     * dismissed before the next one appears.
     */
    var dialog: Dialog? = null

    /**
     * Captured when the fragment object is constructed; recordConfigResult reports the
     * milliseconds elapsed since then.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * Two-thread pool that runs the countdown ticks. It is shut down in onDestroy, which by
     * default also stops its periodic tasks.
     */
    private val scheduler = Executors.newScheduledThreadPool(2)

    /**
     * Returns false here, so initView takes the setStepDatas(steps) branch rather than starting at
     * step 2.
     */
    open fun onceSkipToTow(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(
            R.layout.fragment_on_config, container, false
        )
    }

    /**
     * initView runs before initData so that the step group and image exist before the status query
     * can lead to updates of them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        requireView().findViewById<ProgressImage>(R.id.mainImage)
            .setImageAndStart(R.drawable.config_progress_image_top1)
        val stepGroup = requireView().findViewById<StepGroup>(R.id.stepGroup)
        // The step data is set inside a global-layout listener so that StepGroup has been laid out
        // first; the listener removes itself, so this runs on the first layout only.
        stepGroup.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (onceSkipToTow()) {
                    stepGroup.setStepDatas(steps, 2)
                } else {
                    stepGroup.setStepDatas(steps)
                }
                stepGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        //开始配网
        requireView().findViewById<Button>(R.id.btn_confirm_connect)
            .setOnClickListener { clickedView: View ->
                if (requireView().findViewById<CheckBoxWithAnim>(R.id.mCheckBox).isChecked) {
                    registerDevice()
                    requireView().findViewById<RelativeLayout>(R.id.rl_confirm_connect).visibility =
                        View.GONE
                }
                ClickTracker.trackViewClick(clickedView)
            }
    }

    private fun initData() {
        arguments?.let { data ->
            // 0：检测设备在线后直接注册；其他：先进行无线配网
            type = data.getInt("key_type")
        }

        // Without a YSConfigChooseActivity host there are no parameters and serial stays unset, so
        // only a toast is shown and the flow goes no further.
        if (activity is YSConfigChooseActivity) {
            deviceParams =
                (activity as YSConfigChooseActivity).buildWifiParams()
            //萤石设备 sn
            serial = deviceParams!!["SerialNo"] ?: ""
            //检测设备绑定情况
            checkDeviceBinding(serial)
        }else{
            showToast("出现异常")
        }
    }

    /**
     * 查询注册状态
     */
    private fun checkDeviceBinding(serialNo:String) {
        YSActivatorModel(context, null).queryRegistrationStatus(listOf(serialNo),
            object : YSActivatorModel.YSModelCallBack<Int> {
                // A failed query shows a tip whose confirm closes the activity, and the error code
                // and message are recorded.
                override fun onFailed(errorCode: Int, error: String) {
                    "设备绑定情况查询异常: $error".let {  }
                    showFailureTip(error)
                    recordConfigResult(false,"device.m.info.third.list failed, ${errorCode}:$error")
                }

                override fun onSuccess(t: Int) {
                    // 0 (not registered) and 1 (registered) both continue the flow; any other
                    // value is treated as bound by another user and ends with a failure tip.
                    when (t) {
                        0 -> {
                            registered = false
                            continueAfterStatusCheck()
                        }

                        1 -> {
                            registered = true
                            continueAfterStatusCheck()
                        }

                        else -> {
                            showFailureTip("本设备已被示例App其它用户绑定，请先解绑！")
                            recordConfigResult(false,"本设备已被示例App其它用户绑定，请先解绑！")
                        }
                    }
                }

            })
    }


    override fun getPageName(): String {
        return "OnConfigFragment"
    }

    companion object {
        /**
         * The type is stored in the arguments bundle under key_type, where initData reads it back.
         */
        fun newInstance(type: Int): OnConfigFragment {
            val arguments = Bundle()
            arguments.putInt("key_type", type)
            val configFragment =
                OnConfigFragment()
            configFragment.arguments = arguments
            return configFragment
        }

        /**
         * Three step entries shared by all instances; the first two use the same drawable.
         */
        val steps = arrayListOf(
            StepGroup.StepData(
                R.drawable.config_progress_step2,
                R.string.config_progress_step1
            ),
            StepGroup.StepData(
                R.drawable.config_progress_step2,
                R.string.config_progress_step2
            ),
            StepGroup.StepData(
                R.drawable.config_progress_step3,
                R.string.config_progress_step3
            )
        )
    }

    /**
     * Every code is recorded as a failure first and then mapped to a prompt. Code 1 shows nothing,
     * -1 shows msg only when it is non-null, 105 offers exiting or reopening WiFi selection, 111
     * shows a closing tip, and the other listed codes show the retry dialog. For an unlisted code
     * with an empty msg, for example 42, the text becomes "系统异常，请重试！42".
     */
    override fun onConfigError(code: Int, msg: String?) {
        recordConfigResult(false,"无线配网失败，$code:$msg")
        when (code) {
            1 -> {
            }
            2, 3, 4 -> {
                showRetryDialog("未寻找到本型号设备，请检查设备是否进入配网模式，并重新配网！")
            }
            15 -> {
                showRetryDialog("配网超时，请重试！")
            }
            105 -> {
                showDialogWithButtons(
                    "WiFi连接失败！请确保WiFi为2.4GHz，同时WiFi名称及密码正确",
                    onConfirm = {
                       activity?.finish()
                    },
                    onCancel = {
                        (activity as? YSConfigChooseActivity)?.openWifiChoose()
                    }
                )
            }
            111 -> {
                showFailureTip("无法连接到目标wifi，请确认WiFi名称及密码正确后重试")
            }
            505 -> {
                showRetryDialog("未寻找到本型号设备，请检查设备是否进入配网模式，并重新配网！")
            }
            506 -> {
                // Needs deviceParams, because the hotspot name is read with !!.
                showRetryDialog("您已拒绝或中断连接设备热点 ${deviceParams!!["device_hotspot_ssid"]}")
            }
            -1 -> {
                msg?.let {
                    showFailureTip(it)
                }
            }

            else -> {
                if (msg.isNullOrEmpty()) {
                    showRetryDialog("系统异常，请重试！$code")
                } else {
                    showRetryDialog(msg)
                }
            }
        }

        "==> error $msg".let {  }
    }

    /**
     * needRegister true goes straight to step three on the UI thread. With false, registration
     * starts immediately unless the product id contains yingshiCSCMTCHIME; in that case the
     * confirm panel is shown, and registration waits for a click with the check box ticked.
     */
    override fun onConnectedToPlatform(needRegister: Boolean) {
        if (needRegister) {
            requireActivity().runOnUiThread {
                advanceToStepThreeOnUi()
            }
        } else {
            //设备注册
            if ((activity as YSConfigChooseActivity).productId.contains("yingshiCSCMTCHIME")) {
                runOnUiThread {
                    requireView().findViewById<RelativeLayout>(R.id.rl_confirm_connect).visibility =
                        View.VISIBLE
                }
            } else {
                registerDevice()
            }
        }
    }

    override fun onConnectedToWifi() {

    }

    /**
     * 展示错误提示，点击事件响应
     * @param content 提示内容
     */
    fun showRetryDialog(content: String) {
        // Exit finishes the activity. Retry waits 5 seconds and re-runs continueAfterStatusCheck,
        // which repeats the probe or restarts the configurator depending on type; the delayed call
        // is dropped if the view is gone by then.
        showDialogWithButtons(
            content,
            confirm = "退出",
            cancel = "重试",
            onConfirm = {
                activity?.finish()
            },
            onCancel = {
                // 重新走状态检测后的流程
                postDelay({ continueAfterStatusCheck() }, 5000L)
            }
        )
    }

    /**
     * Empty hook, called right after updateToStepThree when the configurator reports needRegister.
     */
    open fun onStepThreeReady() {
    }

    /**
     * 查询设备是否可以配网
     */
    open fun probeDeviceOnline(
        serialNo: String,
        deviceType: String
    ) {
        // Only onDeviceInfo and onError act. A returned info with status 1 leads to
        // registerDevice; a null info or any other status shows the retry dialog and records a
        // failure. The other capacity callbacks are ignored.
        YSUtil.getInstance2()
            .queryCapacity(serialNo, deviceType, object : YSConfigCapacityCallBack {
                override fun onDeviceInfo(info: EZProbeDeviceInfo?) {
                    if (info != null && info.status == 1) {
                        registerDevice()
                    } else {
                        showRetryDialog("未在互联网上寻找到本型号设备，请检查设备指示灯是否显示设备正常工作中！")
                        recordConfigResult(false,"未在互联网上寻找到本型号设备，请检查设备指示灯是否显示设备正常工作中！")
                    }
                }

                override fun onSmartConfig(isSupport: Boolean) {

                }

                override fun onError(code: Int, error: String) {
                    showFailureTip(error)
                }

                override fun onSoundWaveConfig(isSupport: Boolean) {

                }

                override fun onDeviceStatus(isOnline: Boolean, isEnable: Boolean) {

                }

            })
    }

    /**
     * Step two is scheduled before any check, so it appears even when the validation below fails.
     * An already-registered device skips binding and goes to step three. Otherwise all three
     * parameters must be non-empty, and binding runs on a new thread because bindDeviceToHome
     * sleeps.
     */
    open fun registerDevice() {
        updateToStepTwo()
        if (registered) {
            showToast("设备已注册")
            updateToStepThree()
        } else {
            val info = this.deviceParams
            // A missing map reports the failure, and the tip's confirm closes the screen.
            if (info == null) {
                showFailureTip("无法注册到平台，数据发生异常清除，设备序列号信息消失")
                recordConfigResult(false,"无法注册到平台，数据发生异常清除，设备序列号信息消失")
                return
            }
            val serialNo = deviceParams!!["SerialNo"] ?: ""
            val verifyCode = deviceParams!!["very_code"] ?: ""
            val deviceType = deviceParams!!["device_type"] ?: ""
            // An empty value in any of the three fields is only recorded; no dialog is shown here,
            // so the screen stays at step two.
            if (serialNo.isEmpty() || verifyCode.isEmpty() || deviceType.isEmpty())
            {
                recordConfigResult(false,"设备序列号、验证码、型号信息异常, serial:$serialNo, verify:$verifyCode, type:$deviceType")
                return
            }
            Thread {
                bindDeviceToHome(serialNo, verifyCode, deviceType)
            }.start()
        }
    }

    /**
     * Runs on the worker thread started by registerDevice. It waits 6 seconds, then binds to the
     * current home id, which must be positive and is passed as a string. Success moves to step
     * three; failure shows the error tip and records the code.
     */
    open fun bindDeviceToHome(serialNo: String, verifyCode: String, deviceType: String) {
        // 子线程触发
        Thread.sleep(6000L)
        val homeId = FusionSdk.getHomeManagerInstance().iotCurrentHomeId
        if (homeId > 0) {
            YSActivatorModel(mContext, null).addDevice(
                serialNo, verifyCode, deviceType, "$homeId",
                object : YSActivatorModel.YSModelCallBack<String> {
                    override fun onSuccess(t: String) {
                        updateToStepThree()
                    }

                    override fun onFailed(errorCode: Int, error: String) {
                        showFailureTip(error)
                        recordConfigResult(false,"添加示例平台错误：$errorCode:$error")

                        "添加示例平台错误：$error".let {  }
                    }
                })
        } else {
            showRetryDialog("您要绑定的家庭设置异常，请稍后重试")
            recordConfigResult(false,"您要绑定的家庭设置异常，请稍后重试, homeId:$homeId")
        }
    }

    /**
     * 展示错误提示，不同按钮文字，点击事件响应
     * @param error 提示内容
     * @param confirm 左边按钮文字内容
     * @param cancel 右边按钮文字内容
     */
    fun showDialogWithButtons(
        error: String,
        confirm: String = "退出",
        cancel: String = "重试",
        onConfirm: () -> Any?,
        onCancel: () -> Any?
    ) {
        // Dialogs are created on the UI thread; if the fragment has no activity, the request is
        // dropped.
        activity?.runOnUiThread {
            showDialogOnUi(error, confirm, cancel, onConfirm, onCancel)
        }
    }

    private fun showDialogOnUi(
        error: String,
        confirm: String,
        cancel: String,
        onConfirm: () -> Any?,
        onCancel: () -> Any?
    ) {
        // A dialog that is still visible is dismissed first, so at most one shown dialog is
        // referenced; a hidden one is simply replaced by the assignment below.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
                this.dialog = null
            }
        }
        dialog = FamilyDialogUtils.showConfirmAndCancelDialog(activity, "", error, confirm, cancel,
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    onConfirm()
                }

                override fun onCancelClick() {
                    onCancel()
                }
            })
    }

    /**
     * 错误提示
     * @param error 内容
     */
    open fun showFailureTip(error: String) {
        // Confirm finishes the host activity, so a failure tip ends the screen once the user taps
        // 确定; cancel does nothing.
        FamilyDialogUtils.showConfirmDialog(
            activity,
            "",
            error,
            "确定",
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    activity?.finish()
                }

                override fun onCancelClick() {

                }
            })
    }

    /**
     *  主图片动画
     *  @param nextResource 新的图片资源
     */
    open fun startMainPicAnimation(@DrawableRes nextResource: Int) {
        // Returns quietly if the view is gone. Any running animation is cancelled, then the image
        // slides up by half its height while fading out over 250 ms.
        val mainImage = (view?.findViewById<ProgressImage>(R.id.mainImage)) ?: return
        val animate =
            mainImage.animate().apply { cancel() }.translationY(-mainImage.height.toFloat() / 2)
                .alpha(0f).setDuration(250)
        animate.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The fade-in starts 25 pixels below the resting position. The listener is cleared
                // because the view reuses one animator; leaving it set would rerun this block when
                // the fade-in ends.
                mainImage.translationY = 25f
                //释放动画监听器
                mainImage.animate().setListener(null)
                //设置图片，重新开始动画
                val animate2 = mainImage.animate()
                // Swaps the image, then moves it back to 0 at full opacity over another 250 ms.
                mainImage.setImageAndStart(nextResource)
                animate2.setDuration(250).translationY(0f).alpha(1f).start()
            }
        })
        animate.start()
    }

    /**
     * Does nothing when the view or the step group is missing.
     */
    open fun updateStep(step: Int) {
        view?.findViewById<StepGroup>(R.id.stepGroup)?.setCurrentStep(step)
    }

    /**
     *  更新到第二布
     */
    open fun updateToStepTwo() {
        // After 1 second, sets the step group to 3 and animates to the top3 image.
        postDelay({
            updateStep(3)
            startMainPicAnimation(R.drawable.config_progress_image_top3)
        }, 1000)
    }

    /**
     *  更新到第三歩
     */
    open fun updateToStepThree() {
        // After 6 seconds, sets step 5 and animates the image. When the host is
        // YSConfigChooseActivity, it also shows success with the registered flag and records
        // success. Nothing runs if the view is gone before the delay ends.
        postDelay({
            updateStep(5)
            startMainPicAnimation(R.drawable.config_progress_image_top3)
            if (activity is YSConfigChooseActivity) {
                (activity as YSConfigChooseActivity).showConfigSuccess(registered)
                recordConfigResult(true, "")
            }
        }, 6000)
    }

    /**
     *  进入配网到进入第三步
     */
    private fun advanceToStepThreeOnUi() {
        updateToStepThree()
        onStepThreeReady()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the configurator and shuts down the countdown scheduler when the fragment is
        // destroyed.
        YSWifiConfigurator.stopConfig()
        scheduler.shutdown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * @param runnable 延迟执行的方法
     * @param delay 延迟时间
     */
    private fun postDelay(runnable: () -> Unit, delay: Long) {
        // Posting through the view runs the task on the UI thread; with no view, the task is
        // skipped without notice.
        view?.postDelayed(
            { runnable() }, delay
        )
    }

    /**
     * 开始对接平台注册
     */
    open fun startPlatformRegistration() {
        // Any earlier configurator run is stopped before the callback and parameters are set for
        // the new one. The exist flag is passed only when registered is true, and deviceParams
        // must be non-null.
        YSWifiConfigurator.stopConfig()
        if (registered) {
            YSWifiConfigurator.setCurrentDeviceExist(registered)
        }
        YSWifiConfigurator.setCallBack(this)
        YSWifiConfigurator.startConfig(mContext, deviceParams!!)
        // 开启配网进度 回调接收
        startProgressMonitor()
    }

    /**
     *  查询绑定状态后继续流程
     */
    private fun continueAfterStatusCheck() {
        // For type 0, the countdown starts and the device is probed online only when it is not yet
        // registered; a registered device ends with the tip. Any other type starts the WiFi
        // configurator, which starts its own countdown.
        if (type == 0) {
            // 没注册成功才继续配网
            if (!registered) {
                //设备注册才开启设备进度
                startProgressMonitor()
                val serialNo = deviceParams!!["SerialNo"] ?: ""
                val deviceType = deviceParams!!["device_type"] ?: ""
                probeDeviceOnline(serialNo, deviceType)
            } else {
                showFailureTip("该设备属于有线设备，已经绑定在您的家庭下，接通电源网络即可工作，无需重新绑定")
            }
        } else {
            startPlatformRegistration()
        }
    }

    /**
     *  开启配网进度 回调 收集
     */
    private fun startProgressMonitor() {
        // A previous countdown that is still active is cancelled and cleared before a new one is
        // scheduled.
        progressFuture?.let {
            if (!it.isCancelled) {
                it.cancel(true)
                progressFuture = null
            }
        }
        // Countdown in seconds, decremented on the UI thread on each tick. The post-decrement
        // compares the old value, so the ticks show 119, 118 down to 0. The tick after the one
        // showing 0 compares 0, so the timeout fires on the 121st tick, about 120 seconds after
        // the start.
        var time = 120L
        try {
            // 每秒更新一次剩余时间
            progressFuture = scheduler.scheduleAtFixedRate({
                runOnUiThread {
                    if (time-- <= 0L) {
                        // Cancelling this periodic task stops the countdown while the scheduler
                        // stays available, so a later startProgressMonitor starts a new one.
                        progressFuture?.cancel(false)
                        showFailureTip("配网超时！请退出重试")
                        recordConfigResult(false,"配网超时")
                    } else {
                        view?.findViewById<TextView>(R.id.tvProgress)?.text =
                            formatToMinute(time)
                    }
                }
            }, 0L, 1000L, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {

        }
    }

    /**
     * 上报配网结果
     * @param success 成功状态
     * @param msg 消息内容
     *
     */
    private fun recordConfigResult(success: Boolean, msg: String) {
        // Reports under the SCAN entrance with the fixed source yingshi, the serial, the time
        // elapsed since construction, the outcome and the message.
        DpStatisticsManager.reportConfigEvent(
            ConfigEntrance.SCAN,
            "yingshi", serial, System.currentTimeMillis() - startTime, success, msg
        )
    }
}
