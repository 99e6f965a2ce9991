/*
 * Formats the default zone's raw offset as "GMT±HH:MM", then returns the text from the first sign
 * onward, so the "GMT" prefix is dropped. Daylight saving is not applied because rawOffset is
 * used.
 */
package com.tuya.smart.activator.core.usecase.utils

import android.text.TextUtils

import java.util.Locale
import java.util.TimeZone

/**
 * Derives a "+HH:MM" offset from the default zone's standard offset, falling back to "+08:00".
 */
object CommonUtil {

    fun getTimeZone(): String? {
        var timeZone = "+08:00"
        val tz = TimeZone.getDefault()
        if (tz != null) {
            // rawOffset is in milliseconds, so dividing by 60000 gives minutes. For example,
            // -12600000 gives -210, which formats as "GMT-03:30" and is returned as "-03:30".
            val offsetMinutes = tz.rawOffset / 60000
            val dispName = String.format(
                Locale.ROOT, "GMT%s%02d:%02d",
                if (offsetMinutes < 0) "-" else "+",
                Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60
            )
            if (!TextUtils.isEmpty(dispName)) {
                val symbol = "+"
                // "+" is looked for first and "-" second. The string is built with an explicit
                // sign, so one of them is found and the substring starts there.
                var pos = dispName.indexOf(symbol, 0, false)
                if (pos == -1) {
                    pos = dispName.indexOf("-", 0, false)
                }
                timeZone = if (pos != -1) {
                    dispName.substring(pos)
                } else "+08:00"
                if (!timeZone.contains(":")) {
                    timeZone =
                        "${timeZone.substring(0, 3)}:${timeZone.substring(3)}"
                }
            }
        }
        return timeZone
    }

}
