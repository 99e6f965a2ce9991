package com.tuya.smart.crashcaught.report

import android.content.Context
import com.tuya.smart.statsdk.AnalysisManager

/** Crash reports go to the statistics store as "crash" events, to be reported with the others. */
object ReportService {
    const val EVENT_JAVA_CRASH = "java_crash"

    @JvmStatic
    fun reportJavaCrashFromSystem(context: Context, params: Map<String, Any>) {
        AnalysisManager.reportEvent(EVENT_JAVA_CRASH, "Crash", HashMap(params))
    }
}
