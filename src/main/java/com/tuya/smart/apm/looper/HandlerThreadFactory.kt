package com.tuya.smart.apm.looper

import android.os.HandlerThread

/** Background threads with a looper for the monitors, started when made. */
object HandlerThreadFactory {
    @JvmStatic
    fun newHandlerThread(name: String): HandlerThread {
        val thread = HandlerThread(name)
        thread.start()
        return thread
    }
}
