/*
 * Holds one process-wide LooperMonitor for the main looper, built on first access.
 */
package com.tuya.smart.apm.looper

import android.os.Looper

class MonitorHolder {
    companion object MonitorHolderCompanion {
        val monitor: LooperMonitor = LooperMonitor(Looper.getMainLooper())
    }
}
