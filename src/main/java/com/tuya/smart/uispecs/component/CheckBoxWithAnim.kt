package com.tuya.smart.uispecs.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * A check box whose state change can be animated: the mark fades in when it is checked with
 * animEnable.
 */
class CheckBoxWithAnim @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatCheckBox(context, attrs) {

    fun setChecked(checked: Boolean, animEnable: Boolean) {
        isChecked = checked
        if (animEnable && supportAnimate && checked) {
            alpha = 0f
            animate().alpha(1f).setDuration(150).start()
        } else {
            animate().cancel()
            alpha = 1f
        }
    }

    private var supportAnimate = true

    /** Whether a state change is animated. */
    fun setSupportAnimate(support: Boolean) {
        supportAnimate = support
    }

    /** Told the box and its new state. */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(checkbox: CheckBoxWithAnim, isChecked: Boolean)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        super.setOnCheckedChangeListener(
            if (listener == null) null
            else android.widget.CompoundButton.OnCheckedChangeListener { _, checked -> listener.onCheckedChanged(this, checked) })
    }
}
