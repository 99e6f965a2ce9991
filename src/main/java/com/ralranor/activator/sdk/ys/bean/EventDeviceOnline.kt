/*
 * Carries one device online flag; @Keep keeps it through code shrinking.
 */
package com.ralranor.activator.sdk.ys.bean

import androidx.annotation.Keep

@Keep
data class EventDeviceOnline(val isOnline: Boolean)
