/*
 * Builds an InsetDrawable around the inherited drawable using either pixel insets or fractional
 * insets, never both. Two flags record which kind was set first, and the other setter then throws.
 * build() chooses the fractional constructor only when fractions were set and the device runs API
 * 26 or later. Otherwise it uses the pixel fields.
 */
package com.tuya.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Build

class InsetDrawableBuilder : DrawableWrapperBuilder<InsetDrawableBuilder>() {

    @JvmField var insetBottom: Int = 0
    @JvmField var insetLeft: Int = 0
    @JvmField var insetRight: Int = 0
    @JvmField var insetTop: Int = 0

    @JvmField var insetBottomFraction: Float = 0f
    @JvmField var insetLeftFraction: Float = 0f
    @JvmField var insetRightFraction: Float = 0f
    @JvmField var insetTopFraction: Float = 0f

    /**
     * Whichever setter runs first raises its flag. Repeat calls to that same setter are allowed
     * and overwrite the earlier values.
     */
    @JvmField var hasInset: Boolean = false
    @JvmField var hasInsetFraction: Boolean = false

    override fun build(): Drawable {
        // Below API 26 this falls back to the pixel fields, which stay 0 when only fractions were
        // set. For example, insetFraction(0.1f) on API 24 yields no inset at all.
        return if (hasInsetFraction && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both branches need a drawable. The !! throws NullPointerException if none was set.
            InsetDrawable(drawable!!, insetLeftFraction, insetTopFraction, insetRightFraction, insetBottomFraction)
        } else {
            InsetDrawable(drawable!!, insetLeft, insetTop, insetRight, insetBottom)
        }
    }

    /**
     * the left, top, right and bottom insets set the same value
     */
    fun inset(inset: Int) {
        // Delegates to the four-value overload, so the same exclusivity check applies. This
        // overload returns Unit and cannot be chained.
        inset(inset, inset, inset, inset)
    }

    /**
     * the left, top, right and bottom insets set the same value
     */
    fun insetFraction(insetFraction: Float) {
        // Same as the pixel shortcut: it goes through the checked four-value overload and returns
        // Unit.
        insetFraction(insetFraction, insetFraction, insetFraction, insetFraction)
    }

    /**
     * set the left, top, right and bottom insets separately
     */
    fun inset(insetLeft: Int, insetTop: Int, insetRight: Int, insetBottom: Int): InsetDrawableBuilder {
        if (hasInsetFraction) {
            throw UnsupportedOperationException("you set insetFraction already")
        }
        this.insetLeft = insetLeft
        this.insetTop = insetTop
        this.insetRight = insetRight
        this.insetBottom = insetBottom
        this.hasInset = true

        return this
    }

    /**
     * set the left, top, right and bottom insets separately
     */
    fun insetFraction(insetLeftFraction: Float, insetTopFraction: Float, insetRightFraction: Float, insetBottomFraction: Float): InsetDrawableBuilder {
        if (hasInset) {
            throw UnsupportedOperationException("you set inset already")
        }
        this.insetLeftFraction = insetLeftFraction
        this.insetTopFraction = insetTopFraction
        this.insetRightFraction = insetRightFraction
        this.insetBottomFraction = insetBottomFraction
        this.hasInsetFraction = true

        return this
    }

}
