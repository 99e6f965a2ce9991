/*
 * Lays out a horizontal row of numbered step labels and highlights one of them. setCount rebuilds
 * the whole row and then selects the first label. setSelected gives the label remembered in
 * mLastSelected its normal colors back before it styles the new index as selected, so calls
 * through it move the highlight rather than add another.
 */
package com.tuya.activator.fusion.ui.util.viewutil

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.tuya.activator.fusion.ui.R
import com.tuya.smart.activator.ui.kit.extension.dp2px
import com.tuya.smart.activator.ui.kit.extension.setTextColorByResource

class StepIndicator : LinearLayout {

    companion object {
        const val TEXT_SIZE = 11f
        const val WIDTH = 14
        const val HEIGHT = 14

        val SELECTED_TEXT_COLOR = R.color.white
        val NORMAL_TEXT_COLOR = R.color.config_495054

        val SELECTED_BG = R.drawable.config_shape_number_selected
        val NORMAL_BG = R.drawable.config_shape_number
    }

    /**
     * Index of the child now styled as selected. It is -1 until the first setSelected call, which
     * tells setSelected there is nothing to restore.
     */
    private var mLastSelected = -1

    constructor(context: Context?) : super(context) {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Builds count labels numbered 1 to count, each WIDTH by HEIGHT dp, with a 10 dp left gap on
     * all but the first; count 3 gives "1", "2", "3" with two gaps. A count of zero or less leaves
     * the row empty, and the closing setSelected(0) then finds no child and styles nothing.
     */
    fun setCount(count: Int) {
        removeAllViews()
        for (i in 1..count) {
            val childTextView = AppCompatTextView(context)
            childTextView.setTextColorByResource(NORMAL_TEXT_COLOR)
            childTextView.setBackgroundResource(NORMAL_BG)
            childTextView.textSize = TEXT_SIZE
            childTextView.gravity = Gravity.CENTER
            childTextView.text = i.toString()
            childTextView.setFirstBaselineToTopHeight(0)
            childTextView.includeFontPadding = false
            val width = dp2px(WIDTH, context)
            val height = dp2px(HEIGHT, context)
            val layoutParam = LayoutParams(width, height)
            if (i != 1) {//不是第一个按钮
                layoutParam.leftMargin = dp2px(10, context)
            }
            addView(childTextView, layoutParam)
        }
        setSelected(0)
    }

    /**
     * An index with no child makes getChildAt return null, which fails the TextView check, so
     * nothing is styled; the index is still stored in mLastSelected.
     */
    fun setSelected(index: Int) {
        if (-1 != mLastSelected) {
            val lastText = getChildAt(mLastSelected)
            if (lastText is TextView) {
                lastText.setTextColorByResource(NORMAL_TEXT_COLOR)
                lastText.setBackgroundResource(NORMAL_BG)
            }
        }
        val view = getChildAt(index)
        if (view is TextView) {
            view.setTextColorByResource(SELECTED_TEXT_COLOR)
            view.setBackgroundResource(SELECTED_BG)
        }
        mLastSelected = index
    }

}
