package com.tuya.smart.activator.ui.kit.utils

import java.util.Locale

/** Seconds left of a pairing countdown as minutes and seconds, e.g. 120 -> "02:00". */
fun Long.formatToMinute(): String = String.format(Locale.ENGLISH, "%02d:%02d", this / 60, this % 60)

@JvmName("formatSecondsToMinute")
fun formatToMinute(seconds: Long): String = seconds.formatToMinute()
