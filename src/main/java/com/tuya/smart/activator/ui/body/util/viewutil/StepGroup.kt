package com.tuya.smart.activator.ui.body.util.viewutil

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The steps of an activation page in a row. The current step counts steps and the lines between
 * them: even values are steps (0 the first), odd values the line after step (value - 1) / 2; a step
 * before the current value is done.
 */
class StepGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    data class StepData(val originImageResId: Int, val descResId: Int)

    private var stepDatas: List<StepData>? = null

    var currentStep = 0
        private set

    fun setStepData(data: List<StepData>, curStep: Int = currentStep) {
        stepDatas = data
        setCurrentStep(curStep)
    }

    fun setCurrentStep(step: Int) {
        val data = stepDatas ?: return
        if (step < 0 || step > data.size * 2 - 1) {
            return
        }
        currentStep = step
        removeAllViews()
        data.forEachIndexed { index, stepData ->
            addView(TextView(context).apply {
                setText(stepData.descResId)
                setCompoundDrawablesWithIntrinsicBounds(0, stepData.originImageResId, 0, 0)
                gravity = Gravity.CENTER
                isEnabled = index * 2 <= step
                isSelected = index * 2 < step
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
