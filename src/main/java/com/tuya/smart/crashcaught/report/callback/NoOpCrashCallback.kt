/*
 * Implements ICrashCallback with an empty onResult, discarding every crash result.
 */
package com.tuya.smart.crashcaught.report.callback

import android.content.Context

import com.tuya.smart.crashcaught.ICrashCallback

class NoOpCrashCallback(private val context: Context) : ICrashCallback {
    override fun onResult(path: String, emergency: String, stackTrace: String) {

    }
}
