package com.tuya.smart.crashcaught.report.crypto

import android.content.Context
import android.os.Build

/** The phone's maker, model and Android release, part of the crash report key. */
object DeviceInfoUtils {
    @JvmStatic
    fun getDeviceInfo(context: Context?): String = Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE
}
