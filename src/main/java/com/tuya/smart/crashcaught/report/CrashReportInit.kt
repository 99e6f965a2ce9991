package com.tuya.smart.crashcaught.report

import com.tuya.smart.android.base.TuyaSmartSdk
import unnamed.AppKeyUtil

/** The app id crash reports are keyed with: the app key of the running app (empty before the SDK starts). */
object CrashReportInit {
    @JvmStatic
    fun getAppId(): String {
        val app = TuyaSmartSdk.getApplication() ?: return ""
        return AppKeyUtil.getKey(app)
    }
}
