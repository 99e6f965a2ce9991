/*
 * Shows a row of step icons joined by progress lines, with one position index choosing the active
 * child. setCurrentStep rebuilds every child from that index: earlier children show as done, the
 * one at the index as active, and later ones as pending. An active line fills over one second and
 * then advances the index by itself, while an active step waits for an outside setCurrentStep
 * call. onLayout places the children left to right, each overlapping the one before.
 */
package com.ralranor.activator.sdk.ys.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.activator.fusion.sdk.R
import com.tuya.smart.activator.ui.kit.extension.dp2px
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispecs.component.util.DrawableUtils
import unnamed.ContextColorResolver

class StepGroup : ViewGroup {

    private val mStepWidth: Int
        get() = 20.dp2px(context)

    /**
     * 虚线高度
     */
    private val mDashLineHeight: Int
        get() = 5.dp2px(context)

    /**
     * Width left for the lines once n step widths plus two more are taken out, shared among the
     * n-1 gaps; e.g. a width of 300px, a step width of 40px and 3 steps give (300-120-80)/2 = 50px
     * per line.
     */
    private val mDashLineWidth: Int
        get() = ((measuredWidth - mStepCount * mStepWidth - mStepWidth * 2) / (mStepCount - 1))


    private val mStepCount: Int
        get() {
            return stepDatas?.size ?: 0
        }


    /**
     * Index into the child list, not the step list: even values fall on a Step and odd values on a
     * DashLine.
     */
    private var currentStep = 0


    private var stepDatas: MutableList<StepData>? = null


    val step: Int get() {
        return currentStep
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)


    fun rebuildSteps() {
        removeAllViews()
        // Works on a copy so that removeAt(0) consumes the copy, and the stored list keeps every
        // step for later rebuilds.
        val stepData = stepDatas?.toMutableList()
        // Steps and lines alternate, so n steps need n-1 lines between them; 3 steps give 5
        // children.
        val childCount = mStepCount * 2 - 1
        var isStepLoop = true

        for (index in 0 until childCount) {
            if (isStepLoop) {
                val curState = when {
                    index == currentStep -> 2
                    index < currentStep -> 3
                    else -> 1
                }
                stepData?.let {
                    val nextData = it.removeAt(0)
                    val step = Step(context, nextData, curState)
                    addView(step)
                }
            } else {
                // Only the line at currentStep animates; its end callback moves currentStep one
                // forward, which rebuilds the row with the next step active.
                addView(DashLine(
                    context,
                    mDashLineWidth,
                    mDashLineHeight,
                    index == currentStep,
                    index < currentStep
                ) {
                    setCurrentStep()
                })
            }
            isStepLoop = !isStepLoop
        }
        requestLayout()
    }

    /**
     * Only the first list is kept, but later calls still reset the position. The rebuild is posted
     * because mDashLineWidth reads measuredWidth.
     */
    fun setStepDatas(stepDatas: MutableList<StepData>, curState: Int = 0) {
        if (this.stepDatas == null) {
            this.stepDatas = stepDatas
        }
        post {
            setCurrentStep(curState)
        }
    }

    override fun onLayout(change: Boolean, l: Int, t: Int, r: Int, b: Int) {

        val childCount = this.childCount

        var left = 0

        for (i in 0 until childCount) {
            val childView = this.getChildAt(i)
            if (childView is Step) {
                childView.layout(left, 0, left + childView.measuredWidth, measuredHeight)
                left += childView.measuredWidth
            } else {
                // Lines are shifted down by half a step width and keep their own measured height,
                // while steps span the full height.
                childView.layout(
                    left, mStepWidth / 2,
                    left + childView.measuredWidth, childView.measuredHeight + mStepWidth / 2,
                )
                left += childView.measuredWidth
            }
            // Pulling left back by one step width makes each next child start one step width
            // before the previous child's right edge.
            left -= mStepWidth
        }
    }


    /**
     * DashLine ignores these specs and measures to its fixed size; super then sizes this group
     * from the specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    fun setCurrentStep(step: Int = (currentStep + 1)) {
        val size = stepDatas ?: return
        // The upper bound is one past the last child index, so with 3 steps, step 5 marks every
        // child as done.
        if (step < 0 || step > (size.size * 2 - 1)) {
            return
        }
        currentStep = step
        rebuildSteps()
    }

    /**
     * Icon and label for one step; curState is fixed once it is built, because rebuildSteps
     * replaces steps instead of updating them.
     */
    class Step(context: Context, data: StepData, curState: Int) :
        LinearLayout(context) {

        /**
         * Lazy, so this tinted drawable is loaded only for an active step, and the success
         * drawable below only for a done step.
         */
        private val stepIvLoadingDrawable: Drawable by lazy {
            DrawableUtils.tintDrawable(
                ContextColorResolver.getDrawable(
                    context,
                    R.drawable.icon_config_progress_step
                )!!, TyTheme.M1().n1
            )
        }

        private val stepIvSuccessDrawable: Drawable by lazy {
            DrawableUtils.tintDrawable(
                ContextColorResolver.getDrawable(
                    context,
                    R.drawable.icon_config_success_step
                )!!, TyTheme.M1().n1
            )
        }

        init {
            orientation = VERTICAL
            inflate(context, R.layout.config_step_group_step, this)
            findViewById<TextView>(R.id.tvStep).setText(data.descResId)
            when (curState) {
                1 -> {
                    findViewById<View>(R.id.stepBg).visibility = View.GONE
                    findViewById<SimpleDraweeView>(R.id.mStepIv).setImageResource(data.originImageResId)
                    findViewById<TextView>(R.id.tvStep).setTextColor(TyTheme.B3().n4)
                }
                2 -> {
                    findViewById<View>(R.id.stepBg).visibility = View.VISIBLE
                    findViewById<SimpleDraweeView>(R.id.mStepIv).setImageDrawable(stepIvLoadingDrawable)
                    findViewById<SimpleDraweeView>(R.id.mStepIv)
                        .startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_config_progress))
                    findViewById<TextView>(R.id.tvStep).setTextColor(TyTheme.B3().n2)
                }
                3 -> {
                    findViewById<View>(R.id.stepBg).visibility = View.VISIBLE
                    findViewById<SimpleDraweeView>(R.id.mStepIv).setImageDrawable(stepIvSuccessDrawable)
                    findViewById<SimpleDraweeView>(R.id.mStepIv).clearAnimation()
                }
            }
        }
    }


    class DashLine(
        context: Context,
        private val lineWidth: Int,
        private val lineHeight: Int,
        private val animating: Boolean,
        private val completed: Boolean,
        listener: () -> Unit
    ) : ViewGroup(context) {


        private var animator: Animator? = null

        init {
            inflate(context, R.layout.activator_step_group_progress, this)
            // Fills the bar from 0 to 100 over one second, then calls listener.
            if (animating) {
                animator = ObjectAnimator.ofInt(
                    findViewById<ProgressBar>(R.id.mProgress),
                    "progress",
                    0, 100
                ).apply {
                    duration = 1000
                    addListener(DashLineEndListener(listener))
                    start()
                }
            }
            // A completed line is shown full without animating.
            if (completed) {
                findViewById<ProgressBar>(R.id.mProgress).progress = 100
            }
        }


        /**
         * rebuildSteps removes every line while its animator may still be running; dropping the
         * listeners stops a removed line from advancing the step again.
         */
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            animator?.removeAllListeners()
        }


        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            measureChildren(
                MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.EXACTLY)
            )
            setMeasuredDimension(lineWidth, lineHeight)
        }


        /**
         * Only the first inflated child is laid out, at its own measured size from the top left.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            if (childCount == 0) {
                return
            }
            getChildAt(0).also {
                it.layout(0, 0, it.measuredWidth, it.measuredHeight)
            }
        }


        private class DashLineEndListener(private val listener: () -> Unit) :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                listener.invoke()
            }
        }
    }


    /**
     * @param originImageResId d色图
     * @param descResId step描述文本
     */
    data class StepData(val originImageResId: Int, val descResId: Int)

}
