/*
 * Shows a list of text labels as tappable chips that wrap into rows, with at most one highlighted
 * as selected. setDataSource rebuilds the children from Entry values. onClick maps a tapped child
 * back to its index, restyles the old and new choice, and reports the index to the lambda set
 * through setOnClickListener. onMeasure and onLayout apply the same wrapping rule, so the measured
 * height matches where the children are placed.
 */
package com.tuya.smart.activator.bind.success.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.activator.bind.success.R
import unnamed.ClickTracker

class ChooseFamilyView : ViewGroup, View.OnClickListener {

    /**
     * Index of the highlighted child, or -1 for none. It is kept across setDataSource, so a new
     * list keeps the highlight at the same position.
     */
    private var mSelectIndex = -1
    private val mDataSource = mutableListOf<Entry>()
    private var mListener: ((index: Int) -> Unit)? = null

    constructor(context: Context?): super(context) {
        initializeViews()
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        initializeViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initializeViews()
    }

    /**
     * Discards all children and inflates one TextView per entry, styling the entry at mSelectIndex
     * as selected. When the constructors call this, the list is still empty, so only the removal
     * has any effect.
     */
    private fun initializeViews() {
        removeAllViews()
        for ((index, entry) in mDataSource.withIndex()) {
            val textView = View.inflate(context, R.layout.config_item_text_view, null) as TextView
            textView.text = entry.desc
            textView.setOnClickListener(this)
            if (index == mSelectIndex) {
                textView.setBackgroundResource(R.drawable.config_text_view_shape2)
                textView.setTextColor(textView.resources.getColor(R.color.ty_theme_color_m1_n1))
            } else {
                textView.setBackgroundResource(R.drawable.config_text_view_shape)
                textView.setTextColor(textView.resources.getColor(R.color.ty_theme_color_b6_n3))
            }
            addView(textView)
        }

    }

    fun setDataSource(newDataSource: List<Entry>) {
        mDataSource.clear()
        mDataSource.addAll(newDataSource)
        initializeViews()
    }

    override fun onClick(v: View) {
        for (index in 0 until childCount) {
            if (getChildAt(index) == v) {
                changeSelectedItem(index)
                // This is updated only after changeSelectedItem, because that method needs the
                // previous value to restyle the old choice.
                mSelectIndex = index
                mListener?.invoke(index)
                ClickTracker.trackClick(v)
                return
            }
        }
        // A click on a view that is not one of the children is still tracked, but it changes no
        // selection and reports no index.
        ClickTracker.trackClick(v)
    }

    /**
     * The bound check skips the reset when mSelectIndex points past the current children, for
     * example after a shorter list was set.
     */
    private fun changeSelectedItem(newPosition: Int) {
        if (mSelectIndex != -1 && mSelectIndex < childCount) { // reset last selected item, if first selected, will lose this step
            (getChildAt(mSelectIndex) as TextView).setBackgroundResource(R.drawable.config_bind_text_view_shape)
            (getChildAt(mSelectIndex) as TextView).setTextColor(resources.getColor(R.color.ty_theme_color_b6_n3))
        }

        (getChildAt(newPosition) as TextView).setBackgroundResource(R.drawable.config_bind_text_view_shape2)
        (getChildAt(newPosition) as TextView).setTextColor(resources.getColor(R.color.ty_theme_color_m1_n1))
    }

    /**
     * Overload that takes an index lambda. The children use this view as their
     * View.OnClickListener, and taps reach the lambda through onClick.
     */
    fun setOnClickListener(listener:((index: Int) -> Unit)?) {
        mListener = listener
    }

    data class Entry(val desc: String, val isSelected: Boolean)

    companion object {
        /**
         * Horizontal gap after each child, and vertical gap above each row and below the last row.
         * Both are used directly as pixel values.
         */
        const val PADDING_HOR = 50
        const val PADDING_VER = 30
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val contentWidth = MeasureSpec.getSize(widthMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        var currentHeight = 0
        var currentWidth = 0
        var previousHeight = PADDING_VER
        for (index in 0 until childCount) {
            val view = getChildAt(index)
            currentHeight = currentHeight.coerceAtLeast(view.measuredHeight)
            // Wraps when the child plus its trailing gap reaches the width. Example: with width
            // 500 and children 200 wide, the first child leaves currentWidth at 250, and the
            // second gives 250+200+50=500, so it starts a new row. The child's height is taken
            // into currentHeight before this test, so it also counts toward the row being closed.
            if ((currentWidth + view.measuredWidth + PADDING_HOR) >= contentWidth) {
                previousHeight += (currentHeight + PADDING_VER)
                currentHeight = 0
                currentWidth = 0
            }
            currentWidth += (view.measuredWidth + PADDING_HOR)
            if (currentHeight == 0) {
                currentHeight = view.measuredHeight
            }
        }
        // Adds the last row and the bottom gap. For rows of height 100 after one wrap:
        // 30+100+30=160, then 160+100+30=290. minimumHeight acts as a floor.
        previousHeight += currentHeight + PADDING_VER
        if (previousHeight < minimumHeight) {
            setMeasuredDimension(contentWidth, minimumHeight)
        } else {
            setMeasuredDimension(contentWidth, previousHeight)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var previousHeight = PADDING_VER
        var maxHeight = 0
        var currentWidth = 0
        // Walks mDataSource.size children, so it relies on the children matching the data list as
        // initializeViews builds it.
        for (index in 0 until mDataSource.size) {
            val view = getChildAt(index)
            maxHeight = maxHeight.coerceAtLeast(view.measuredHeight)
            // Must mirror the wrap test in onMeasure, or children land outside the measured
            // height. Rows start at x 0, and the first row starts at PADDING_VER.
            if (currentWidth + view.measuredWidth + PADDING_HOR >= measuredWidth) {
                previousHeight += (maxHeight + PADDING_VER)
                maxHeight = 0
                currentWidth = 0
            }
            view.layout(currentWidth, previousHeight, currentWidth + view.measuredWidth, previousHeight + view.measuredHeight)
            currentWidth += (view.measuredWidth + PADDING_HOR)
        }
    }
}
