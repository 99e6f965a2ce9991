/*
 * Drives the progress screen for device binding or authorization: it reads the launch arguments,
 * builds a BindAuthPresenter and lets that presenter call back through IBindAuthView to move the
 * step bar, swap the top image, show progress and report success or errors. onViewCreated fixes
 * the order: arguments first, then widgets, then the presenter, because the widget setup and the
 * presenter choice both depend on isActive and channel. While the page is open, a single-thread
 * executor loops an animation that swaps two tip texts. onDestroy stops the presenter and shuts
 * that executor down, which ends the loop.
 */
package com.tuya.smart.aite.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.tuya.smart.R
import com.tuya.smart.activator.bind.success.api.TyBindSuccessManager
import com.tuya.smart.activator.bind.success.api.interfaces.IResultListener
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.body.util.viewutil.StepGroup
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender
import com.tuya.smart.activator.ui.kit.extension.finishActivity
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.activator.ui.kit.utils.formatToMinute
import com.tuya.smart.activator.ui.kit.utils.runOnUiThread
import com.tuya.smart.aite.presenter.BindAuthPresenter
import com.tuya.smart.aite.view.IBindAuthView
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.base.fragment.BaseFragment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activator_fragment_progress_xhzj.*

/**
 * BindAuthFragment
 * <p>
 * a page of receiving bind auth
 */
class BindAuthFragment : BaseFragment(), IBindAuthView {

    companion object {
        /**
         * Period of each tip swap; the loop pauses ANIMATION_DELAY - ANIMATION_DURATION = 2750 ms
         * after each 250 ms transition, so a full two-swap cycle takes about 6 s.
         */
        const val ANIMATION_DELAY = 3000L

        const val MAIN_PIC_ANIM_DURATION = 250L
        /**
         * Only half of this is used: the incoming main image starts 25 px below its resting place.
         */
        const val MAIN_PIC_ANIM_DISTANCE = 50f

        const val ANIMATION_DURATION = 250L

        const val TAG = "BindAuthFragment"

        /**
         * These are the raw values passed to stepGroup.setCurrentStep, so the three steps map to
         * 1, 3 and 5, not 1, 2 and 3.
         */
        const val STEP_ONE = 1
        const val STEP_THREE = 5
        const val STEP_TWO = 3

        /**
         * Three step entries shared by every instance; the first two use the same drawable with
         * different labels.
         */
        val stepData = arrayListOf(
            StepGroup.StepData(R.drawable.config_progress_step2, R.string.config_progress_step1),
            StepGroup.StepData(R.drawable.config_progress_step2, R.string.config_progress_step2),
            StepGroup.StepData(R.drawable.config_progress_step3, R.string.config_progress_step3)
        )

        /**
         * The bundle is only stored here; it is read in onViewCreated through initBundle.
         */
        fun getFragment(bundle: Bundle?): BindAuthFragment {
            val fragment = BindAuthFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var errorMsg = ""
    var mPresenter: BindAuthPresenter? = null
    private var mGwId: String? = null
    private var mQrCode: String? = null
    private var mTalkId: String? = null
    private var bindDevId: String? = null
    private var isActive: Boolean = false
    private var channel: String? = null
    private var homeId: String? = null
    private var uid: String? = null
    private var devCode: String? = null
    private var lastTime = 0L
    // One worker thread and an unbounded queue, so animation runs never overlap; after shutdownNow
    // this executor accepts no new work, so the tip loop cannot restart on this instance.
    val mExecutor = ThreadPoolExecutor(
        1, 1, 0L, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(), Executors.defaultThreadFactory(),
        ThreadPoolExecutor.DiscardOldestPolicy()
    )

    // Pulls the qrCode parameter out of a URL-like string whose parameters are joined by "&&", not
    // "&". Example: "x?a=1&&qrCode=AB" gives the tail "a=1&&qrCode=AB", then the pairs "a=1" and
    // "qrCode=AB", so the result is "AB". Without a "?", indexOf returns -1 and the whole string
    // is parsed. A pair containing a second "=" is skipped. If qrCode is missing or the input is
    // empty, the result is "".
    private fun getZhQrcode(code: String): String {
        var qrCodeValue = ""
        if (!TextUtils.isEmpty(code)) {
            val qrcode = code.substring(code.indexOf("?") + 1)
            val params: MutableMap<String, String> = mutableMapOf()
            val parameterArray = qrcode.split("&&").toTypedArray()
            for (s in parameterArray) {
                val index = s.split("=").toTypedArray()
                if (index.size == 2) {
                    params[index[0]] = index[1]
                    if (index[0] == "qrCode") {
                        qrCodeValue = index[1]
                    }
                }
            }
        }
        return qrCodeValue
    }

    //初始化 Presenter，配网or激活
    private fun initPresenter() {
        // The presenter needs the ids read by initBundle, so this must run after it.
        mPresenter = BindAuthPresenter(
            context,
            this,
            mTalkId,
            mQrCode,
            mGwId
        )
        // Picks exactly one flow: isActive runs zkAuth; otherwise channel "zh" runs configZH with
        // devCode, homeId and uid, and every other channel, including null, runs active().
        if (isActive) {
            mPresenter?.zkAuth()
        } else {
            if ("zh" == channel) {
                mPresenter?.configZH(devCode, homeId, uid)
            } else {
                mPresenter?.active()
            }
        }
    }

    // Runs on the fragment view's queue; if the view is already gone, nothing is scheduled and the
    // runnable is dropped.
    private fun postDelay(runnable: () -> Unit, delay: Long = 0L) {
        view?.postDelayed({ runnable() }, delay)
    }

    @SuppressLint("JavaChineseString")
    private fun showFailDialog(state: Int, tips: String?) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context as Activity?, tips, null,
            context?.getString(R.string.ty_confirm), context?.getString(R.string.ty_cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancelClick() {
                    activity?.finish()
                }

                // Confirm retries through active() on the same presenter instead of ending the
                // page.
                override fun onConfirmClick() {
                    mPresenter?.active()
                }
            }
        )
    }

    // The only action offered closes the hosting activity, so every error shown here ends the
    // flow.
    private fun showSingleConfirmDialog(title: String) {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, title, null) {
            activity?.finishActivity()
        }
    }

    // Runs on the executor thread and blocks there, not on the UI thread. Each pass animates on
    // the UI thread and waits for both animations through a latch. It then resets one view
    // off-screen and sleeps. When it finishes, it submits itself again, so the tips keep cycling
    // until the executor is shut down.
    private fun startDescAnimation() {
        val anim = object : Runnable {
            override fun run() {
                try {
                    // Phase one: tvTip1 slides up by its height and fades out while tvTip2 slides
                    // up and fades in.
                    var latch = CountDownLatch(2)
                    runOnUiThread {
                        tvTip1?.animate()?.apply {
                            duration = ANIMATION_DURATION
                            translationYBy(-tvTip1.height.toFloat())
                            setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    latch.countDown()
                                }
                            })
                            alpha(0f)
                        }?.start()

                        tvTip2?.animate()?.apply {
                            duration = ANIMATION_DURATION
                            translationYBy(-tvTip1.height.toFloat())
                            setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    latch.countDown()
                                }
                            })
                            alpha(1f)
                        }?.start()
                    }
                    // Blocks until both onAnimationEnd callbacks have counted down.
                    latch.await()
                    // The lambdas capture the variable itself, so the second batch of listeners
                    // counts down this new latch.
                    latch = CountDownLatch(2)
                    runOnUiThread {
                        // Parks tvTip1 one height below its origin so the next phase can slide it
                        // back up to 0.
                        tvTip1?.translationY = tvTip1?.height?.toFloat() ?: 0f
                    }
                    Thread.sleep(ANIMATION_DELAY - ANIMATION_DURATION)
                    runOnUiThread {
                        tvTip1?.animate()?.apply {
                            duration = ANIMATION_DURATION
                            translationYBy(-tvTip1.height.toFloat())
                            setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    latch.countDown()
                                }
                            })
                            alpha(1f)
                        }?.start()

                        tvTip2?.animate()?.apply {
                            duration = ANIMATION_DURATION
                            // tvTip2 moves by tvTip1's height, so the two tips must be the same
                            // height to line up.
                            translationYBy(-tvTip1.height.toFloat())
                            setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    latch.countDown()
                                }
                            })
                            alpha(0f)
                        }?.start()
                    }
                    latch.await()
                    runOnUiThread {
                        // Returns tvTip2 to its origin after it has moved up by two heights and
                        // faded out, ready for the next cycle.
                        tvTip2?.translationY = 0f
                    }
                    Thread.sleep(ANIMATION_DELAY - ANIMATION_DURATION)
                    // shutdownNow in reset interrupts the sleep or await, and the empty catch ends
                    // the loop silently; this check stops a resubmit if shutdown happens between
                    // steps.
                    if (!mExecutor.isShutdown) {
                        mExecutor.execute(this)
                    }
                } catch (e: Exception) {
                }
            }
        }
        mExecutor.execute(anim)
    }

    // Cancels any running image animation, then moves the image up by half its height while fading
    // it out over 250 ms. At the end it places the image 25 px below its origin, swaps in
    // nextResource and slides it back to 0 while fading it in.
    private fun startMainPicAnimation(nextResource: Int) {
        mainImage?.let {
            val anim = it.animate()
            anim.cancel()
            anim.translationY(-it.height.toFloat() / 2)
            anim.alpha(0f)
            anim.duration = MAIN_PIC_ANIM_DURATION
            anim.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    it.translationY = MAIN_PIC_ANIM_DISTANCE / 2
                    // Clears the listener so that the end of the incoming animation does not run
                    // this callback again.
                    it.animate().setListener(null)
                    val anim = it.animate()
                    it.setImageAndStart(nextResource)
                    anim.duration = MAIN_PIC_ANIM_DURATION
                    anim.translationY(0f)
                    anim.alpha(1f)
                    anim.start()
                }
            })
            anim.start()
        }
    }

    private fun updateStep(step: Int) {
        stepGroup?.setCurrentStep(step)
    }

    // A null error falls back to a generic tip; errorMsg keeps whichever text was shown last.
    override fun authFail(error: String?) {
        if (error != null) {
            //模组返回的错误
            errorMsg = error
        } else {
            errorMsg = resources.getString(R.string.xhzj_zk_auth_fail_tips)
        }
        showSingleConfirmDialog(errorMsg)
    }

    // A false result is ignored, and no dialog or navigation follows.
    override fun authSuccess(result: Boolean) {
        if (!result) {
            return
        }
        try {

            ToastUtil.showToast(context, "授权成功")
            // Only the non-active flow closes all pages. It opens the success page for any channel
            // except "zh", null included.
            if (!isActive) {
                TuyaConfigEventSender.sentCloseAllPageEvent("close_all")
                //触发扫描退出之后跳转成功的界面
                if (TextUtils.isEmpty(channel) || channel != "zh") {
                    skipActivatorSuccessPage(context as Activity)
                }
            }

            // Every successful path closes the scan page and then finishes this activity.
            val eventList = ArrayList<String>()
            eventList.add("close_activity_tuya_scan")
            TuyaConfigEventSender.sentCloseOtherPageEvent(eventList)
            activity?.finish()
        } catch (e: Exception) {
        }
    }


    // Casts context to Activity, so this requires the fragment to be attached to an Activity host.
    override fun getRunningState(): Boolean {
        return !(context as Activity).isFinishing
    }

    // Any key missing from the bundle leaves the field null, or false for isActive; a null bundle
    // changes nothing.
    fun initBundle(bundle: Bundle?) {
        bundle?.run {
            mGwId = getString("gwId")
            mQrCode = getString("qrCode")
            mTalkId = getString("talkId")
            isActive = getBoolean("isActive")
            channel = getString("channel")
            homeId = getString("homeId")
            uid = getString("uid")
            devCode = getString("devCode")
            // A non-empty devCode overrides the qrCode argument with the value parsed from it,
            // which may be "".
            if (!TextUtils.isEmpty(devCode)) {
                mQrCode = getZhQrcode(devCode!!)
            }
        }
    }

    // The tip animation starts ANIMATION_DELAY after this call.
    fun initWidget(contentView: View) {
        tipShowWifiRole(true)

        mainImage.setImageAndStart(R.drawable.config_progress_image_top1)

        // The step data is set on the first global layout, once stepGroup has been measured. The
        // listener then removes itself, so this runs once; the active flow starts at STEP_TWO.
        stepGroup.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (isActive) {
                    stepGroup.setStepData(
                        stepData,
                        STEP_TWO
                    )
                } else {
                    stepGroup.setStepData(stepData)
                }
                stepGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Records the creation time in lastTime.
        lastTime = System.currentTimeMillis()
        return LayoutInflater.from(context).inflate(R.layout.activator_fragment_progress_xhzj, container, false)
    }

    // reset must run here so that the presenter and the animation thread do not outlive the
    // fragment.
    override fun onDestroy() {
        super.onDestroy()
        reset()
    }

    // initWidget and initPresenter both read isActive and channel, so the bundle must be parsed
    // first.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBundle(arguments)
        initWidget(view)
        initPresenter()
    }

    fun reset() {
        mPresenter?.onDestroy()
        mExecutor.shutdownNow()
    }

    // States 7, 8 and 17 show the register-failure dialog, and for state 8 a non-empty msg is
    // appended in parentheses. State 16 shows a toast and closes the page, state 9 closes it
    // silently, and any other state is ignored.
    override fun showBindError(state: Int, msg: String?) {
        when (state) {
            7 -> {
                showSingleConfirmDialog(resources.getString(R.string.xhzj_zk_register_fail_tips))
            }
            17 -> {
                showSingleConfirmDialog(resources.getString(R.string.xhzj_zk_register_fail_tips))
            }
            8 -> {
                val registerFailTips = resources.getString(R.string.xhzj_zk_register_fail_tips)
                showSingleConfirmDialog(
                    if (!TextUtils.isEmpty(msg))
                        "${resources.getString(R.string.xhzj_zk_register_fail_tips)}($msg)"
                    else
                        registerFailTips
                )
            }
            16 -> {
                ToastUtil.showToast(context, "设备已存在，请勿重复激活")
                activity?.finishActivity()
            }
            9 -> {
                activity?.finishActivity()
            }
        }
    }

    // Hands the success and failure lists to the success page and starts it.
    fun skipActivatorSuccessPage(context: Activity) {
        val successDevs = BindDeviceManager.getInstance().devList
        val failedDevs = BindDeviceManager.getInstance().failureList
        ModuleBridge.sendSuccessData(successDevs, failedDevs)
        // Runs when the success page finishes. A device panel opens only if the panel was
        // requested, exactly one device was bound and that device is not in fairDevs; bindDevId
        // then records its id.
        TyBindSuccessManager.registerResultListener(object : IResultListener {
            override fun finishAndBackActivity(isPanelOpen: Boolean, fairDevs: List<String>) {
                if (isPanelOpen) {
                    val list = BindDeviceManager.getInstance().devList
                    if (list != null && list.size == 1) {
                        val bean: DeviceBean? = list.firstOrNull()
                        if (bean != null && !fairDevs.contains(bean.devId)) {
                            TuyaDeviceActivatorImpl.getInstance().openDevicePanel(list[0]?.devId)
                            bindDevId = list[0]?.devId
                        }
                    }
                }
                // The bind device lists are cleared on every finish, whether or not a panel
                // opened.
                BindDeviceManager.getInstance().onDestroy()
            }
        })
        TyBindSuccessManager.actionStartPage(context, 4, false)
    }

    fun stopConfig() {
        mPresenter?.stopConfig()
    }

    // tvTip2 is shown right away, but the swap loop starts only after ANIMATION_DELAY; passing
    // false just hides tvTip2 and stops no running loop.
    fun tipShowWifiRole(needTip: Boolean) {
        if (needTip) {
            postDelay({ startDescAnimation() }, ANIMATION_DELAY)
            tvTip2?.visibility = View.VISIBLE
        } else {
            tvTip2?.visibility = View.GONE
        }
    }

    override fun updateProgress(percent: Long) {
        tvProgress?.text = percent.formatToMinute()
    }

    // Step one updates at once; steps two and three are delayed by 1000 ms and 1500 ms on the
    // view's queue, and both of them switch to the same third image.
    override fun updateToStepOne() {
        updateStep(STEP_ONE)
        startMainPicAnimation(R.drawable.config_progress_image_top2)
    }

    override fun updateToStepThree() {
        postDelay(
            {
                updateStep(STEP_THREE)
                startMainPicAnimation(R.drawable.config_progress_image_top3)
            },
            1500
        )
    }

    override fun updateToStepTwo() {
        postDelay(
            {
                updateStep(STEP_TWO)
                startMainPicAnimation(R.drawable.config_progress_image_top3)
            },
            1000
        )
    }

    override fun getPageName() = TAG
}
