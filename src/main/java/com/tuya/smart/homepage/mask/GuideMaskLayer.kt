/*
 * Queues guide views with priorities and shows them one at a time on an activity, moving on when
 * the current view's positive click fires. Views come in through Builder, which removes duplicates
 * and sorts by priority order, or through join, which appends in call order. start resets index
 * and calls next, which skips entries Helper reports as already shown and displays the first one
 * that is not. The shared click listener then advances index and calls next again. Once stopped is
 * set, by running out of entries or by stop, later clicks and next calls do nothing.
 */
package com.tuya.smart.homepage.mask

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

/**
 * GuideMaskLayer is the layer used to display multiple masks on one activity
 */
class GuideMaskLayer : GuideMaskController {

    companion object {
        val TAG = GuideMaskLayer::class.java.simpleName

        /**
         * Returns the guide mask layer found on the activity's decor view, if any.
         * When several are attached, the last one wins.
         */
        fun isShowingGuideMaskLayer(ctx: Context): GuideMaskLayer? {
            var maskLayer: GuideMaskLayer? = null
            // The cast needs ctx to be an Activity; any other Context throws ClassCastException.
            val decorView = (ctx as Activity).window.decorView

            // A decor view that is not a FrameLayout skips the scan, so null is returned.
            val frameLayout: FrameLayout? = if (decorView is FrameLayout) decorView else null

            frameLayout?.apply {
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (child is GuideView && child.tag is GuideMaskLayer) {
                        maskLayer = child.tag as GuideMaskLayer
                        L.i(TAG, "Find showing guide mask layer: $maskLayer in index: $index .")
                    }
                }
            }

            return maskLayer
        }
    }

    data class PriorityGuideView(val priority: Priority, val maskView: GuideView) : Comparable<PriorityGuideView> {

        /**
         * Two entries are equal when their hash codes match, and the hash is priority plus target
         * view hash, so the same target at the same priority counts as a duplicate even with a
         * different GuideView.
         */
        override fun equals(other: Any?): Boolean {
            return other != null && this.hashCode() == other.hashCode()
        }

        override fun hashCode(): Int {
            return priority.hashCode() + maskView.targetView.hashCode()
        }

        /**
         * Ascending by order(), so after Builder sorts, an entry with order 1 comes before one
         * with order 2.
         */
        override fun compareTo(other: PriorityGuideView) = priority.order().compareTo(other.priority.order())
    }

    private var list = mutableListOf<PriorityGuideView>()

    private fun getCount() = list.size

    private var index: Int = 0

    var stopped = false

    /**
     * With 3 entries, index 1 gives true and index 2 gives false.
     */
    private fun hasNextPage() = list.isNotEmpty() && index + 1 < getCount()

    private fun next() {
        if (stopped) {
            return
        }

        L.d(TAG, "Next, current index: $index, count: ${getCount()}, list: $list, GuideMaskLayer: ${this@GuideMaskLayer}")
        if (list.isNotEmpty() && index < getCount()) {
            val nextPage = list[index].maskView
            // Example: if entry 0 was already shown and entry 1 exists, index becomes 1 and next
            // recurses; if the last entry was also shown, stopped is set and nothing is displayed.
            if (Helper.hasShown(nextPage.context, nextPage.targetView)) {
                L.d(TAG, "${nextPage.targetView.tag}'s guideView already shown, automatically switch to show the next mask page.")
                if (hasNextPage()) {
                    index++
                    next()
                } else {
                    stopped = true
                    L.d(TAG, "No corresponding guideView to show with latest index:{$index}, loop end.")
                }
            } else {
                // Only this branch displays a view; moving on waits for the click callback.
                nextPage.show(this)
            }
        } else {
            stopped = true
            L.d(TAG, "No corresponding guideView to show with latest index:{$index}, loop end.")
        }
    }

    /**
     * A single instance is shared by every view, so a click on any of them advances the shared
     * index; on the last entry a click changes nothing.
     */
    private val onMaskDismissListener = object : GuideView.OnPositiveClickCallback {
        override fun onGuideViewClicked(clickedView: View) {
            L.i(TAG, "")
            if (stopped) {
                L.i(TAG, "Try to dismiss the GuideMaskLayer&dismiss hint triggered again by in a continuous quick click event.")
                return
            } else if (hasNextPage()) {
                ++index
                next()
            }
        }
    }

    /**
     * Starts showing the mask pages from the first one
     */
    override fun start() {
        // Every start restarts from the first entry, and an empty list only marks the layer
        // stopped.
        index = 0
        if (getCount() == 0) {
            stopped = true
            return
        } else {
            stopped = false
        }

        next()
    }

    override fun stop() {
        L.d(TAG, "Stop, current index: $index, count: ${getCount()}, list: $list, GuideMaskLayer: ${this@GuideMaskLayer}")
        stopped = true
        // Only the view at the current index is hidden; the guard keeps an empty list from being
        // indexed.
        if (list.isNotEmpty() && index < getCount()) {
            list[index].maskView.hide()
        }
    }

    override fun join(priority: Priority, maskView: GuideView): GuideMaskLayer {
        val priorityMask = PriorityGuideView(priority, maskView)

        // contains uses the hash-based equals, so a repeat is logged and gets no second listener.
        if (list.contains(priorityMask)) {
            L.w(TAG, "$priorityMask is already in list: $list, which anchor id is ${maskView.targetView.id}")
        } else {
            maskView.addOnPositiveClickCallback(onMaskDismissListener)
            // Appended without sorting, so joined entries keep call order even on a layer made by
            // Builder.
            list.add(priorityMask)
            L.i(TAG, "Transfer $priorityMask into showing mask layer{ $this }'s list.")
        }

        return this@GuideMaskLayer
    }

    class Builder {

        private val priorityGuideViewSet = mutableSetOf<PriorityGuideView>()

        fun addGuideView(priority: Priority, maskView: GuideView): Builder {
            val priorityMask = PriorityGuideView(priority, maskView)
            if (!priorityGuideViewSet.contains(priorityMask)) {
                priorityGuideViewSet.add(priorityMask)
            } else {
                L.w(TAG, "$priorityMask is already in set.")
            }

            return this@Builder
        }

        fun build(): GuideMaskLayer {
            val guideMaskLayer = GuideMaskLayer()
            // sorted() is stable, so entries with equal order keep the set's insertion order.
            priorityGuideViewSet.forEach { it.maskView.addOnPositiveClickCallback(guideMaskLayer.onMaskDismissListener) }
            guideMaskLayer.list = priorityGuideViewSet.sorted().toMutableList()
            return guideMaskLayer
        }
    }
}
