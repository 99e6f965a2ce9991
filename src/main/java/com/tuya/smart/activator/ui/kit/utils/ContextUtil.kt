package com.tuya.smart.activator.ui.kit.utils

import android.os.Handler
import android.os.Looper
import com.tuya.smart.api.MicroContext

/** A text of the app's resources. */
fun getString(res: Int): String = MicroContext.getApplication().getString(res)

/** Runs block on the main thread (now, when already there). */
fun runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post(block)
    }
}
