package com.tuya.smart.apm.report

import com.tuya.smart.statsdk.AnalysisManager

/** Turns the monitors' page measurements into events of the statistics store. */
object ReportManager {
    const val EVENT_PAGE_PERFORMANCE = "apm_page_performance"
    const val EVENT_PAGE_STARTUP = "apm_page_startup"

    /** A measured page: the class that shows it (path) and its name (the fragment tag, else the class's simple name). */
    class Page(@JvmField val path: String, @JvmField val name: String)

    /** The page of an activity or fragment object (inside parent, under tag); null when there is none. */
    @JvmStatic
    fun findPage(page: Any?, parent: Any?, tag: String?): Page? {
        if (page == null) {
            return null
        }
        val path = if (parent != null) parent.javaClass.name + "/" + page.javaClass.name else page.javaClass.name
        return Page(path, tag ?: page.javaClass.simpleName)
    }

    @JvmStatic
    fun reportPerformance(params: Map<String, Any?>) {
        AnalysisManager.reportEvent(EVENT_PAGE_PERFORMANCE, "Apm", HashMap<String, Any>(params.filterValues { it != null }.mapValues { it.value!! }))
    }

    @JvmStatic
    fun reportStartup(params: Map<String, Any?>) {
        AnalysisManager.reportEvent(EVENT_PAGE_STARTUP, "Apm", HashMap<String, Any>(params.filterValues { it != null }.mapValues { it.value!! }))
    }
}
