package com.tuya.smart.theme.config.util

/**
 * Colour helpers for ARGB ints.
 */
object ColorUtil {

    /** The alpha channel, 0 to 255. */
    fun alpha(color: Int): Int = color ushr 24
}
