package com.tuya.smart.activator.ui.kit.viewutil

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * The main picture of a pairing progress page: setImageAndStart shows a step's picture and keeps it
 * gently pulsing while the step runs.
 */
class ProgressImage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var pulse: ObjectAnimator? = null

    fun setImageAndStart(resId: Int) {
        setImageResource(resId)
        pulse?.cancel()
        pulse = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.05f, 1f).apply {
            duration = 1500
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    override fun onDetachedFromWindow() {
        pulse?.cancel()
        pulse = null
        super.onDetachedFromWindow()
    }
}
