package com.tuya.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/**
 * Stacks drawables in the order they are added, the first at the bottom.
 */
class LayerDrawableBuilder {
    private val layers = mutableListOf<Drawable>()

    fun add(drawable: Drawable): LayerDrawableBuilder {
        layers.add(drawable)
        return this
    }

    fun build(): Drawable = LayerDrawable(layers.toTypedArray())
}
