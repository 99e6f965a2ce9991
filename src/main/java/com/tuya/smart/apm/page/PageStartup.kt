package com.tuya.smart.apm.page

/** How long an activity took from launch to its first frame, in milliseconds. */
class ActivityStartupInfo(@JvmField val currentActivity: Any?, @JvmField val totalCost: Long)

/** How long a fragment (in its activity, under its tag) took to show, in milliseconds. */
class FragmentStartupInfo(
    @JvmField val currentFragment: Any?,
    @JvmField val attachedActivity: Any?,
    @JvmField val fragmentTag: String?,
    @JvmField val totalCost: Long
)

/** Told how long each page took to start. */
interface IPageStartupCallback {
    fun onReportActivityStartup(info: ActivityStartupInfo)
    fun onReportFragmentStartup(info: FragmentStartupInfo)
}
