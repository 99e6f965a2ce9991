/*
 * Implements ICrashCallback with an empty onResult, so every crash result is dropped and the
 * context is never read.
 */
package com.tuya.smart.crashcaught.report.callback

import android.content.Context

import com.tuya.smart.crashcaught.ICrashCallback

class ContextNoOpCrashCallback(private val context: Context) : ICrashCallback {
    override fun onResult(path: String, emergency: String, stackTrace: String) {

    }
}
