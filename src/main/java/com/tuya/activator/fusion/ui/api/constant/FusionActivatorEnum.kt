/*
 * Lists the link types a fusion activation can use, each with a display label.
 */
package com.tuya.activator.fusion.ui.api.constant

/**
 * 配网链路支持类型
 */
enum class FusionActivatorEnum(var type: String) {
    WIFI("WIFI"),
    JDSOFTAP("京东配网-WiFi  (AP)"),
    JDSELFWIFI("京东配网-WiFi (自联网)")
}
