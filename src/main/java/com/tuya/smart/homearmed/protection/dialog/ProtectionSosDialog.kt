/*
 * Shows a top-anchored dialog with three SOS buttons (panic, emergency, fire), each paired with a
 * CircleProgress ring that is started while the button is held and sends the matching SOS alarm
 * when the ring reports completion. The one-argument constructor sets the content view first and
 * then wires the touch and completion listeners, since every findViewById here depends on that
 * layout. onTouch starts a ring on press, then resets and hides it when the finger lifts, the
 * gesture is cancelled, or the finger slides outside the ring's screen bounds. mHasContain is a
 * single flag shared by all three buttons. A completed ring calls publishSosAlarm, whose success
 * and error callbacks both go through closeSosDialog to reset every ring and dismiss.
 */
package com.tuya.smart.homearmed.protection.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.RectF
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.base.util.ArmedHomeUtil
import com.tuya.smart.homearmed.protection.R
import com.tuya.smart.homearmed.protection.listener.ITuyaCountDownListener
import com.tuya.smart.homearmed.protection.widget.CircleProgress
import com.tuya.smart.optimus.security.base.api.bean.alarm.SosAlarmType
import com.tuya.smart.optimus.security.base.sdk.TuyaSecurityBaseSdk
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.utils.ToastUtil

/**
 * Implements View.OnTouchListener itself, so the single onTouch method handles all three buttons
 * by branching on the touched view's id.
 */
class ProtectionSosDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId),
    View.OnTouchListener {
    /**
     * Obtained once per dialog; publishSosAlarm builds a new armed instance from it for the
     * current home on each alarm.
     */
    @JvmField
    val mTuyaSecurityBaseSdk = TuyaSecurityBaseSdk.getInstance()
    lateinit var mContext: Context
    /**
     * True from a press on any SOS button until that press is released, cancelled or slides out;
     * ACTION_MOVE checks it so the out-of-bounds reset runs once per press rather than on every
     * move event.
     */
    @JvmField
    var mHasContain = false

    /**
     * Order matters: setParmas calls setContentView, and the findViewById lookups in initListener
     * would find nothing before it.
     */
    constructor(context: Context) : this(context, R.style.protection_alert_dialog_style) {
        mContext = context
        setParmas()
        initView()
        initListener()
    }

    /**
     * Returns the view's bounds in screen coordinates so they can be compared with MotionEvent
     * rawX/rawY, which are also screen-relative; e.g. a 50x40 view whose top-left is at (100, 200)
     * gives RectF(100, 200, 150, 240).
     */
    private fun calcViewScreenLocation(view: View): RectF {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            (location[0] + view.width).toFloat(),
            (location[1] + view.height).toFloat()
        )
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.protection_sos_panic_iv).setOnTouchListener(this)
        findViewById<ImageView>(R.id.protection_sos_emergency_iv).setOnTouchListener(this)
        findViewById<ImageView>(R.id.protection_sos_fire_iv).setOnTouchListener(this)
        // Each ring's completion callback maps to one alarm type: the panic ring to SOS_PANIC,
        // emergency to SOS_EMERGENCY, fire to SOS_FIRE.
        findViewById<CircleProgress>(R.id.protection_sos_panic_cp).setITuyaCountDownListener(object :
            ITuyaCountDownListener {
            override fun processCompleted() {
                publishSosAlarm(SosAlarmType.SOS_PANIC)
            }
        })
        findViewById<CircleProgress>(R.id.protection_sos_emergency_cp).setITuyaCountDownListener(
            object :
                ITuyaCountDownListener {
                override fun processCompleted() {
                    publishSosAlarm(SosAlarmType.SOS_EMERGENCY)
                }
            })
        findViewById<CircleProgress>(R.id.protection_sos_fire_cp).setITuyaCountDownListener(
            object :
                ITuyaCountDownListener {
                override fun processCompleted() {
                    publishSosAlarm(SosAlarmType.SOS_FIRE)
                }
            })

    }

    private fun publishSosAlarm(value: SosAlarmType) {
        // A full-page loading view covers the dialog while the request is pending; both callbacks
        // below hide it.
        ProgressUtils.showLoadingViewFullPage(context)
        // The alarm is raised for the home id held in ArmedHomeUtil at the moment of the call.
        mTuyaSecurityBaseSdk.newArmedInstance(ArmedHomeUtil.homeId)
            .startSOSAlarmWithHomeId(
                value, object :
                    ITuyaResultCallback<Boolean> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // On failure the dialog is still closed and the rings reset, then the
                        // SDK's error message is shown as a short toast.
                        closeSosDialog()
                        ProgressUtils.hideLoadingViewFullPage()
                        ToastUtil.shortToast(context, errorMessage)
                    }

                    override fun onSuccess(result: Boolean?) {
                        closeSosDialog()
                        ProgressUtils.hideLoadingViewFullPage()
                    }
                })
    }

    private fun initView() {

    }

    private fun setParmas() {
        setContentView(R.layout.protection_dialog_alarm_sos)
        this.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.window?.setWindowAnimations(R.style.protection_dialog_animations)
        this.window?.setGravity(Gravity.TOP)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Zeroes and resets all three rings before dismissing, so a reopened dialog starts with no
     * ring in progress; called from both SDK callbacks.
     */
    fun closeSosDialog() {
        val circleProgressPanic = findViewById<CircleProgress>(R.id.protection_sos_panic_cp)
        circleProgressPanic.setValue(0f)
        circleProgressPanic.reset()

        val circleProgressEmergency = findViewById<CircleProgress>(R.id.protection_sos_emergency_cp)
        circleProgressEmergency.setValue(0f)
        circleProgressEmergency.reset()

        val circleProgressFire = findViewById<CircleProgress>(R.id.protection_sos_fire_cp)
        circleProgressFire.setValue(0f)
        circleProgressFire.reset()
        dismiss()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val viewId = v?.id
        // Each of the three branches repeats the same press, move and release handling for its own
        // button and ring; touches on any other view fall through and are still consumed.
        if (viewId == R.id.protection_sos_panic_iv) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    //Press down, start the countdown
                    mHasContain = true
                    // Sets the ring's value to 3000 and makes it visible; the completion callback
                    // wired in initListener is fired by the ring, not from here.
                    findViewById<CircleProgress>(R.id.protection_sos_panic_cp).setValue(3000f)
                    findViewById<CircleProgress>(R.id.protection_sos_panic_cp).visibility =
                        View.VISIBLE
                }
                MotionEvent.ACTION_MOVE -> {
                    //Calculate whether the finger moves inside or outside the control
                    if (!calcViewScreenLocation(findViewById<CircleProgress>(R.id.protection_sos_panic_cp))
                            .contains(event.rawX, event.rawY)) {
                        if (mHasContain) {
                            //Moved out of bounds, cancel the countdown
                            mHasContain = false
                            findViewById<CircleProgress>(R.id.protection_sos_panic_cp).reset()
                            findViewById<CircleProgress>(R.id.protection_sos_panic_cp).visibility =
                                View.INVISIBLE
                        }
                    }
                }
                // ACTION_CANCEL is handled like a release, so a gesture taken over by a parent or
                // the system also stops the ring.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    //Finger released
                    mHasContain = false
                    findViewById<CircleProgress>(R.id.protection_sos_panic_cp).reset()
                    findViewById<CircleProgress>(R.id.protection_sos_panic_cp).visibility =
                        View.INVISIBLE
                }
                else -> {
                    //Do nothing here
                }
            }
        } else if (viewId == R.id.protection_sos_emergency_iv) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    //Press down, start the countdown
                    mHasContain = true
                    findViewById<CircleProgress>(R.id.protection_sos_emergency_cp).setValue(3000f)
                    findViewById<CircleProgress>(R.id.protection_sos_emergency_cp).visibility =
                        View.VISIBLE
                }
                MotionEvent.ACTION_MOVE -> {
                    //Calculate whether the finger moves inside or outside the control
                    if (!calcViewScreenLocation(
                            findViewById<CircleProgress>(R.id.protection_sos_emergency_cp)
                        ).contains(event.rawX, event.rawY)
                    ) {
                        if (mHasContain) {
                            //Moved out of bounds, cancel the countdown
                            mHasContain = false
                            findViewById<CircleProgress>(R.id.protection_sos_emergency_cp).reset()
                            findViewById<CircleProgress>(R.id.protection_sos_emergency_cp).visibility =
                                View.INVISIBLE
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    //Finger released
                    mHasContain = false
                    findViewById<CircleProgress>(R.id.protection_sos_emergency_cp).reset()
                    findViewById<CircleProgress>(R.id.protection_sos_emergency_cp).visibility =
                        View.INVISIBLE
                }
                else -> {
                    //Do nothing here
                }
            }
        } else if (viewId == R.id.protection_sos_fire_iv) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    //Press down, start the countdown
                    mHasContain = true
                    findViewById<CircleProgress>(R.id.protection_sos_fire_cp).setValue(3000f)
                    findViewById<CircleProgress>(R.id.protection_sos_fire_cp).visibility =
                        View.VISIBLE
                }
                MotionEvent.ACTION_MOVE -> {
                    //Calculate whether the finger moves inside or outside the control
                    if (!calcViewScreenLocation(findViewById<CircleProgress>(R.id.protection_sos_fire_cp)).contains(
                            event.rawX,
                            event.rawY
                        )
                    ) {
                        if (mHasContain) {
                            //Moved out of bounds, cancel the countdown
                            mHasContain = false
                            findViewById<CircleProgress>(R.id.protection_sos_fire_cp).reset()
                            findViewById<CircleProgress>(R.id.protection_sos_fire_cp).visibility =
                                View.INVISIBLE
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    //Finger released
                    mHasContain = false
                    findViewById<CircleProgress>(R.id.protection_sos_fire_cp).reset()
                    findViewById<CircleProgress>(R.id.protection_sos_fire_cp).visibility =
                        View.INVISIBLE
                }
                else -> {
                    //Do nothing here
                }
            }
        }
        // Returning true for every event, including ACTION_DOWN, is what keeps MOVE, UP and CANCEL
        // events coming to this listener for the rest of the gesture.
        return true
    }
}
