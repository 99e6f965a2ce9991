/*
 * Gathers bitmap display options through chainable setters, then turns the inherited drawable into
 * a BitmapDrawable that carries them. Each setter stores a value and returns this builder, and
 * build() reads every field in one pass. Enum options are kept as integer ordinals. build() maps
 * each ordinal back to its enum with firstOrNull, so an unmatched ordinal becomes null.
 */
package com.tuya.smart.drawable.builder

import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.core.graphics.drawable.toBitmap

class BitmapDrawableBuilder : DrawableWrapperBuilder<BitmapDrawableBuilder>() {

    /**
     * Each field is public for direct access from Java and also has a setter below. Nothing is
     * applied to a drawable until build() runs.
     */
    @JvmField var antialias: Boolean = false
    @JvmField var dither: Boolean = false
    @JvmField var filter: Boolean = false
    @JvmField var gravity: Int = 0
    @JvmField var isAutoMirrored: Boolean = false
    @JvmField var mipMap: Boolean = false
    /**
     * -1 marks the axis as unset, so build() skips it. Other values are Shader.TileMode ordinals,
     * so 1 means REPEAT.
     */
    @JvmField var tileModeX: Int = -1
    @JvmField var tileModeY: Int = -1
    @JvmField var tint: Int = 0
    /**
     * Stored as a PorterDuff.Mode ordinal, not the enum, and mapped back by ordinal in build().
     */
    @JvmField var tintMode: Int = PorterDuff.Mode.SRC_IN.ordinal

    fun antialias(antialias: Boolean): BitmapDrawableBuilder {
        this.antialias = antialias
        return this
    }

    override fun build(): Drawable {
        // The safe call yields a null bitmap when no drawable is set, and that null is passed
        // straight to the BitmapDrawable constructor.
        val bitmap = (drawable)?.toBitmap()
        return BitmapDrawable(bitmap).let { bitmapDrawable ->
            bitmapDrawable.setAntiAlias(antialias)
            bitmapDrawable.setDither(dither)
            bitmapDrawable.setFilterBitmap(filter)
            bitmapDrawable.gravity = gravity
            bitmapDrawable.isAutoMirrored = isAutoMirrored
            bitmapDrawable.setMipMap(mipMap)
            // Tint and tint mode are applied only on API 21 and above. On older devices both
            // fields are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bitmapDrawable.run {
                    setTint(tint)
                    // An ordinal outside the enum's range matches nothing, so setTintMode receives
                    // null.
                    val tintValue = PorterDuff.Mode.values().firstOrNull { it.ordinal == tintMode }
                    setTintMode(tintValue)
                }
            }
            if (tileModeX != -1) {
                val valueX = Shader.TileMode.values().firstOrNull { it.ordinal == tileModeX }
                bitmapDrawable.setTileModeX(valueX)
            }

            if (tileModeY != -1) {
                val valueY = Shader.TileMode.values().firstOrNull { it.ordinal == tileModeY }
                bitmapDrawable.setTileModeY(valueY)
            }
            bitmapDrawable
        }
    }

    fun dither(dither: Boolean): BitmapDrawableBuilder {
        this.dither = dither
        return this
    }

    fun filter(filter: Boolean): BitmapDrawableBuilder {
        this.filter = filter
        return this
    }

    fun gravity(gravity: Int): BitmapDrawableBuilder {
        this.gravity = gravity
        return this
    }

    fun isAutoMirrored(isAutoMirrored: Boolean): BitmapDrawableBuilder {
        this.isAutoMirrored = isAutoMirrored
        return this
    }

    fun mipMap(mipMap: Boolean): BitmapDrawableBuilder {
        this.mipMap = mipMap
        return this
    }

    /**
     * Sets both axes to the same ordinal, so tileMode(0) makes X and Y CLAMP in build().
     */
    fun tileMode(tileMode: Int) : BitmapDrawableBuilder  {
        tileModeX(tileMode)
        this.tileModeY(tileMode)
        return this
    }

    fun tileModeX(tileModeX: Int): BitmapDrawableBuilder {
        this.tileModeX = tileModeX
        return this
    }

    fun tileModeY(tileModeY: Int): BitmapDrawableBuilder {
        this.tileModeY = tileModeY
        return this
    }

    fun tint(tint: Int): BitmapDrawableBuilder {
        this.tint = tint
        return this
    }

    fun tintMode(tintMode: Int): BitmapDrawableBuilder {
        this.tintMode = tintMode
        return this
    }

}
