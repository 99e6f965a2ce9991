/*
 * Draws thin separators between RecyclerView items in one direction, using a color from TyTheme
 * unless setDrawable replaces it. getItemOffsets reserves room after each item, and onDraw paints
 * the divider into that room through drawVertical or drawHorizontal. Both draw methods share
 * mBounds as scratch space. Orientation is checked on construction and by setOrientation, so any
 * value other than 0 or 1 throws.
 */
package com.tuya.smart.activator.ui.kit.viewutil

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.theme.TyTheme

/**
 * 分割线，用来显示在列表项中间，可指定方向
 */
class DividerItemDecoration(orientation: Int) : RecyclerView.ItemDecoration() {
    companion object {
        private val TAG = "DividerItem"
        val HORIZONTAL = 0
        val VERTICAL = 1
    }


    /**
     * Reused for each child's decorated bounds on every draw.
     */
    private val mBounds = Rect()
    /**
     * A ColorDrawable has no intrinsic width, so dividerWidth falls back to 3 px for it.
     */
    private var mDivider: Drawable? = ColorDrawable(TyTheme.B3().n7)

    private var mOrientation: Int = 0

    init {
        // 判断方向，必须是横向（垂直布局）或者竖向（水平布局）
        setOrientation(orientation)
    }

    /**
     * Reserves space after each item: 3 px below it for VERTICAL, or the drawable's intrinsic
     * width (3 px when it has none) to its right otherwise. Reserves nothing when there is no drawable.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, 3)
        } else {
            outRect.set(0, 0, dividerWidth(), 0)
        }

    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The layoutManager check also protects the non-null assertion in drawHorizontal.
        if (parent.layoutManager == null || mDivider == null) {
            return
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int

        // With clipToPadding the divider spans the padded width and the canvas is clipped to the
        // padded area. Otherwise it spans the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        // Stops one short, so the last visible child gets no divider; for example, 5 visible
        // children draw 4. Each divider is a fixed 3 px band that ends at the decorated bottom
        // shifted by translationY, so it follows animating items.
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            val bottom = mBounds.bottom + Math.round(child.translationY)
            val top = bottom - 3
            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }

        val childCount = parent.childCount
        // Unlike drawVertical, this loop gives every visible child a divider, including the last.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, mBounds)
            // The right edge follows translationX. The divider is the drawable's intrinsic width
            // wide (3 px when it has none) and ends at that edge.
            val right = mBounds.right + Math.round(child.translationX)
            val left = right - dividerWidth()
            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(canvas)
        }
        canvas.restore()
    }

    /**
     * Called only after mDivider has been checked for null, since it asserts non-null. It returns
     * 3 when intrinsicWidth is negative, so -1 gives 3 and 8 gives 8.
     */
    private fun dividerWidth(): Int {
        val width = mDivider!!.intrinsicWidth
        return if (width < 0) 3 else width
    }

    fun setDrawable(drawable: Drawable) {
        mDivider = drawable
    }

    fun setOrientation(orientation: Int) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw IllegalArgumentException(
                "Invalid orientation. It should be either HORIZONTAL or VERTICAL"
            )
        }
        mOrientation = orientation
    }
}
