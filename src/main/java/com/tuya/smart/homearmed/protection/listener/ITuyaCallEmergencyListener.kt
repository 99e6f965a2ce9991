package com.tuya.smart.homearmed.protection.listener

import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean

/** Told which emergency contact the user chose to call. */
interface ITuyaCallEmergencyListener {
    fun callEmergency(bean: AlarmContactBean)
}
