/*
 * Mutable data holder for the fields of a doorbell MQTT message.
 */
package com.tuya.smart.hometab.bean

data class DoorBellMqttBean(
    var devId:String,
    var eventTime:Long,
    var homeId:String,
    var msyType:String,
    var thirdDevId:String,
    var validateCode:String,
)
