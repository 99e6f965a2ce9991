/*
 * Forwards activity and fragment startup times to ReportManager.reportStartup, each as a map of
 * the matched page's path and name plus totalCost under "time", with "controller" always empty.
 * Activities are matched by class alone, fragments by fragment, host activity and tag. When
 * findPage returns null, the startup is not reported.
 */
package com.tuya.smart.apm.report.callback

import com.tuya.smart.apm.page.ActivityStartupInfo
import com.tuya.smart.apm.page.FragmentStartupInfo
import com.tuya.smart.apm.page.IPageStartupCallback
import com.tuya.smart.apm.report.ReportManager

internal class PageStartupReporter : IPageStartupCallback {
    override fun onReportActivityStartup(info: ActivityStartupInfo) {
        // Activities have no parent or tag here, so both are passed as null.
        val page = ReportManager.findPage(info.currentActivity, null, null)
        if (page != null) {
            ReportManager.reportStartup(
                hashMapOf(
                    "activity" to page.path,
                    "controller" to "",
                    "page" to page.name,
                    "time" to info.totalCost
                )
            )
        }
    }

    override fun onReportFragmentStartup(info: FragmentStartupInfo) {
        val page = ReportManager.findPage(
            info.currentFragment,
            info.attachedActivity,
            info.fragmentTag
        )
        if (page != null) {
            ReportManager.reportStartup(
                hashMapOf(
                    "activity" to page.path,
                    "controller" to "",
                    "page" to page.name,
                    "time" to info.totalCost
                )
            )
        }
    }
}
