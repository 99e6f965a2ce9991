/*
 * Thin wrapper that forwards guide-mask debug, info and warning messages to android.util.Log under
 * the given tag.
 */
package com.tuya.smart.homepage.mask

import android.util.Log

/** The guide mask's log. */
object L {
    fun d(tag: String?, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String?, msg: String) {
        Log.i(tag, msg)
    }

    fun w(tag: String?, msg: String) {
        Log.w(tag, msg)
    }
}
