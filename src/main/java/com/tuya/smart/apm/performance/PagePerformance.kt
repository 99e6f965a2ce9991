package com.tuya.smart.apm.performance

/** A page's averages while it was shown: frame rate (fps), memory and CPU use. */
class PagePerformanceInfo(
    @JvmField val page: Any?,
    @JvmField val parent: Any?,
    @JvmField val tag: String?,
    @JvmField val averageFrameRate: Float,
    @JvmField val averageMemoryRate: Float,
    @JvmField val averageCpuRate: Float
)

/** Told a page's performance averages when the page goes. */
interface IPagePerformanceInfoCallback {
    fun onReportPagePerformanceInfo(info: PagePerformanceInfo)
}
