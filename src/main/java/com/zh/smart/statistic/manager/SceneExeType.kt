/*
 * Eleven scene execution kinds, from HTTP and MQTT through the mesh variants to UNKNOWN.
 */
package com.zh.smart.statistic.manager

enum class SceneExeType {
    HTTP,
    MQTT,
    LOCAL,
    ZIGBEE_LOCAL,
    SERVER,
    BLE,
    BLE_MESH,
    BLUE_MESH,
    SIG_MESH,
    SINGLE_BLE,
    UNKNOWN
}
