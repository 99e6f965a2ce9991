package com.tuya.smart.scene.execute.model

/** Where an action of a scene run was sent (the statistics' "target"). */
enum class TargetType(val value: String) {
    TARGET_GATEWAY("gateway"),
    TARGET_GROUP("group"),
    TARGET_INFRARE("infrared"),
    TARGET_DEVICE("device"),
    TARGET_CLOUD_SCENE("cloudScene")
}
