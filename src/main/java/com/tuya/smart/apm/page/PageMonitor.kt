package com.tuya.smart.apm.page

import android.os.SystemClock

/**
 * When the main thread last handled a page's launch, start, resume and pause messages (uptime
 * milliseconds), as the message hook reports them.
 */
class PageMonitor private constructor() {
    @Volatile
    var launchTime: Long = 0
        private set
    @Volatile
    var startTime: Long = 0
        private set
    @Volatile
    var resumeTime: Long = 0
        private set
    @Volatile
    var pauseTime: Long = 0
        private set

    fun onLaunch() {
        launchTime = SystemClock.uptimeMillis()
    }

    fun onStart() {
        startTime = SystemClock.uptimeMillis()
    }

    fun onResume() {
        resumeTime = SystemClock.uptimeMillis()
    }

    fun onPause() {
        pauseTime = SystemClock.uptimeMillis()
    }

    companion object {
        private val INSTANCE = PageMonitor()

        @JvmStatic
        fun getInstance(): PageMonitor = INSTANCE
    }
}
