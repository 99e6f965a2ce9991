/*
 * A full-window guide overlay, built through its Builder, which sets the arrow image, the offset
 * and a first click callback. show() attaches it to the activity's decor view with the arrow just
 * below the target and keeps the layer as the view's tag. A click calls Helper.showOnce for the
 * target, detaches the view and notifies every registered callback.
 */
package com.tuya.smart.homepage.mask

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * One guide page: a dimmed layer over the whole window with an arrow pointing at its target view.
 * A tap on it marks the target's guide as shown, takes the layer away and tells its callbacks.
 */
class GuideView private constructor(context: Context, val targetView: View) : FrameLayout(context) {

    interface OnPositiveClickCallback {
        fun onGuideViewClicked(clickedView: View)
    }

    private val callbacks = mutableListOf<OnPositiveClickCallback>()
    private val arrow = ImageView(context)

    init {
        // Semi-transparent black dim; the arrow is pinned top-start, so its margins alone decide
        // where it sits.
        setBackgroundColor(Color.parseColor("#99000000"))
        addView(arrow, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        // Clickable, so taps land on the overlay instead of the views beneath it.
        isClickable = true
        setOnClickListener {
            Helper.showOnce(context, targetView)
            hide()
            // Iterates a copy, so a callback may add callbacks without a concurrent modification
            // error.
            callbacks.toList().forEach { it.onGuideViewClicked(targetView) }
        }
    }

    fun addOnPositiveClickCallback(callback: OnPositiveClickCallback) {
        // Duplicates are ignored, so each callback runs once per click.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /** Lays the page over the activity's window, its arrow under the target (moved by the offset). */
    fun show(layer: GuideMaskLayer) {
        // Only an Activity context whose decor view is a FrameLayout can host the page; otherwise
        // show does nothing.
        val decor = (context as? Activity)?.window?.decorView as? FrameLayout ?: return
        tag = layer
        val location = IntArray(2)
        targetView.getLocationInWindow(location)
        (arrow.layoutParams as LayoutParams).apply {
            leftMargin = location[0] + offsetX
            // For example, a target at window (40, 200) with height 60 and offset (10, 5) puts the
            // arrow at left 50, top 265.
            topMargin = location[1] + targetView.height + offsetY
        }
        // A second show moves the arrow but does not add the view twice.
        if (parent == null) {
            decor.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun hide() {
        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * Set only by the Builder and applied at the next show.
     */
    private var offsetX = 0
    private var offsetY = 0

    class Builder(private val activity: Activity, val anchorView: View) {
        var onPositiveClickListener: OnPositiveClickCallback? = null
            private set
        private var arrowSrc = 0
        private var offsetX = 0
        private var offsetY = 0

        fun setArrowSrc(resId: Int): Builder {
            arrowSrc = resId
            return this
        }

        fun setOffset(x: Int, y: Int): Builder {
            offsetX = x
            offsetY = y
            return this
        }

        fun setOnPositiveClickListener(callback: OnPositiveClickCallback): Builder {
            onPositiveClickListener = callback
            return this
        }

        fun build(): GuideView {
            val view = GuideView(activity, anchorView)
            // Zero means no image was chosen, which leaves the arrow empty.
            if (arrowSrc != 0) {
                view.arrow.setImageResource(arrowSrc)
            }
            view.offsetX = offsetX
            view.offsetY = offsetY
            onPositiveClickListener?.let { view.addOnPositiveClickCallback(it) }
            return view
        }
    }
}
