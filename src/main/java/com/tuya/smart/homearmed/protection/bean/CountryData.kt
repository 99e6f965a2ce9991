package com.tuya.smart.homearmed.protection.bean

/** A country as the emergency-contact form shows it: its name and dialing code (and, if known, key and spelling). */
data class CountryData(val title: String, val code: String, val abbr: String, val spell: String)
