/*
 * Turns each page performance sample into a report. The page is looked up in ReportManager by
 * name, parent and tag; if found, its path and name and the average frame, memory and CPU rates go
 * to reportPerformance. Samples that findPage cannot match are dropped.
 */
package com.tuya.smart.apm.report.callback

import com.tuya.smart.apm.performance.IPagePerformanceInfoCallback
import com.tuya.smart.apm.performance.PagePerformanceInfo
import com.tuya.smart.apm.report.ReportManager

internal class PagePerformanceReporter : IPagePerformanceInfoCallback {
    override fun onReportPagePerformanceInfo(info: PagePerformanceInfo) {
        val page = ReportManager.findPage(info.page, info.parent, info.tag)
        if (page != null) {
            ReportManager.reportPerformance(
                hashMapOf(
                    "activity" to page.path,
                    "controller" to "",
                    "page" to page.name,
                    "fps" to info.averageFrameRate,
                    "memory" to info.averageMemoryRate,
                    "cpu" to info.averageCpuRate
                )
            )
        }
    }
}
