package com.tuya.smart.scene.model.constant

/** The executors of actions sent to a device (data points, infrared). */
fun getDeviceTypeActionArray(): Array<String> = arrayOf("dpIssue", "dpStep", "toggle", "irIssue", "irIssueVii")

/** The executors of actions that run or switch another scene. */
fun getSceneTypeArray(): Array<String> = arrayOf("ruleTrigger", "ruleEnable", "ruleDisable")
