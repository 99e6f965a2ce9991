/*
 * Names the activation channels, each carrying a lowercase string identifier.
 */
package com.tuya.activator.fusion.ui.api.constant

enum class FusionChannelEnum(var type: String) {
    TUYA("tuya"),
    JD("jd"),
    ALI("ali"),
    HUAWEI("huawei")
}
