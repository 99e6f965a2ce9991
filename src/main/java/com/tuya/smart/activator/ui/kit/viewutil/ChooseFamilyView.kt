/*
 * Shows a wrapping set of selectable text labels and reports which one the user taps.
 * setDataSource copies the entries and rebuilds one TextView child per entry. onMeasure and
 * onLayout run the same left-to-right wrap with 50 px gaps and 30 px row spacing, so their
 * arithmetic must stay in step. mSelectIndex holds the highlighted child; onClick restyles the old
 * and new child, stores the index and passes it to the listener.
 */
package com.tuya.smart.activator.ui.kit.viewutil

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tuya.smart.activator.ui.kit.R

import unnamed.ClickTracker

class ChooseFamilyView : ViewGroup, View.OnClickListener {

    companion object {
        const val PADDING_VER = 30
        const val PADDING_HOR = 50
    }


    constructor(context: Context?) : super(context) {
        initializeViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initializeViews()
    }

    private var mListener: ((Int) -> Unit)? = null
    /**
     * Holds -1 when nothing is selected. setDataSource does not reset it, so the rebuilt child at
     * the same index is highlighted again.
     */
    private var mSelectIndex = -1
    private val mDataSource: MutableList<Entry> = mutableListOf()

    data class Entry(
        val desc: String,
        val isSelected: Boolean
    )

    /**
     * Places children by the same wrap rule onMeasure used. It reads mDataSource.size, which
     * equals childCount after initializeViews. Example with a width of 600 and 200 px children:
     * the first sits at x 0 and the second at 250, while the third wraps because 500 + 200 + 50 ≥
     * 600.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left: Int = 0
        var top: Int = PADDING_VER
        var maxHeight: Int = 0

        var count = 0
        var childrenCount = mDataSource.size
        while (count < childrenCount) {
            val child = getChildAt(count)
            maxHeight = Math.max(maxHeight, child.measuredHeight)
            if (left + child.measuredWidth + PADDING_HOR >= measuredWidth) {
                left = 0
                top += maxHeight + PADDING_VER
                maxHeight = child.measuredHeight
            }
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)

            left += child.measuredWidth + PADDING_HOR
            count++
        }
    }

    /**
     * The height is 30 px of top padding plus, for each row, its tallest child plus 30 px. For
     * example, two rows of 40 px give 30 + 70 + 70 = 170. A smaller result is raised to
     * minimumHeight. The width is always the spec's size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        var left: Int = 0
        var top: Int = PADDING_VER
        var maxRowHeight: Int = 0

        var count = 0
        var childrenCount = childCount
        while (count < childrenCount) {
            val child = getChildAt(count)

            maxRowHeight = Math.max(maxRowHeight, child.measuredHeight)
            when ((left + child.measuredWidth + PADDING_HOR) >= widthSize) {
                true -> {
                    left = 0
                    top += maxRowHeight + PADDING_VER
                    maxRowHeight = 0
                }
                else -> {}
            }
            left += child.measuredWidth + PADDING_HOR
            // After a wrap maxRowHeight is 0, so this seeds the new row with the wrapping child's
            // height.
            when (maxRowHeight) {
                0 -> {
                    maxRowHeight = child.measuredHeight
                }
            }
            count++
        }
        top += maxRowHeight + PADDING_VER
        when (top < minimumHeight) {
            true -> {
                setMeasuredDimension(widthSize, minimumHeight)
            }
            else -> {
                setMeasuredDimension(widthSize, top)
            }
        }
    }

    private fun initializeViews() {
        // Clears the old children so repeated setDataSource calls don't stack labels. During
        // construction the list is still empty, so nothing is added.
        removeAllViews()
        (0 until mDataSource.size).forEach {
            val entry = mDataSource[it]
            val textView = View.inflate(context, R.layout.config_text_view_item, null) as TextView
            with(textView) {
                text = entry.desc
                setOnClickListener(this@ChooseFamilyView)
                when (it == mSelectIndex) {
                    true -> {
                        setBackgroundResource(R.drawable.config_text_view_shape2)
                        textView.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    else -> {
                        setBackgroundResource(R.drawable.config_text_view_shape)
                        textView.setTextColor(Color.parseColor("#A2A3AA"))
                    }
                }
            }
            addView(textView)
        }
    }

    /**
     * changeSelectedItem must run before mSelectIndex is updated, because it uses the old index to
     * restyle the previously selected child.
     */
    override fun onClick(v: View) {
        for (i in (0 until childCount)) {
            if (getChildAt(i) == v) {
                changeSelectedItem(i)
                mSelectIndex = i
                mListener?.invoke(i)
                break
            }
        }
        ClickTracker.trackClick(v)
    }

    private fun changeSelectedItem(newPosition: Int) {
        // The bounds check covers an old index that lies beyond the current child count after the
        // data shrinks.
        if (mSelectIndex != -1 && mSelectIndex < childCount) {
            (getChildAt(mSelectIndex) as TextView).setBackgroundResource(R.drawable.config_text_view_shape)
            (getChildAt(mSelectIndex) as TextView).setTextColor(Color.parseColor("#A2A3AA"))
        }
        (getChildAt(newPosition) as TextView).setBackgroundResource(R.drawable.config_text_view_shape2)
        (getChildAt(newPosition) as TextView).setTextColor(Color.parseColor("#FFFFFF"))
    }

    /**
     * publicMethod
     */

    fun setDataSource(newDataSource: List<Entry>) {
        mDataSource.clear()
        mDataSource.addAll(newDataSource)
        initializeViews()
    }

    /**
     * This overload takes a lambda that receives the tapped index. It is separate from View's
     * setOnClickListener, which is set on each child.
     */
    fun setOnClickListener(listener: ((Int) -> Unit)?) {
        mListener = listener
    }
}
