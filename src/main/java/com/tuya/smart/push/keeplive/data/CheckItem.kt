package com.tuya.smart.push.keeplive.data

/**
 * One item of the keep-alive checklist: what to allow (title), where the phone's settings keep it
 * (operationPath), and whether it is allowed already.
 */
data class CheckItem(
    val id: String,
    val type: Int,
    val title: String,
    val operationPath: String,
    val activated: Boolean
) {
    companion object {
        const val TYPE_AUTO_START = 1
        const val TYPE_BATTERY_OPTIMIZE = 2
        const val TYPE_BACKGROUND_RUNNING = 3
    }
}
