package com.tuya.smart.drawable.builder

import android.graphics.drawable.Drawable

/** A builder of a drawable that wraps another one (drawable); build() makes the wrapper. */
abstract class DrawableWrapperBuilder<T : DrawableWrapperBuilder<T>> {
    @JvmField
    var drawable: Drawable? = null

    abstract fun build(): Drawable
}
