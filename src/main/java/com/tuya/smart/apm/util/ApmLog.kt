package com.tuya.smart.apm.util

import android.util.Log

/** The APM monitors' debug log: a format and its arguments, under the "Apm-" tag prefix. */
object ApmLog {
    @JvmStatic
    fun d(tag: String, format: String, vararg args: Any?) {
        Log.d("Apm-$tag", String.format(format, *args))
    }
}
