package com.tuya.smart.homearmed.data.service

/** The security services by the names the repositories use. */
typealias AlarmService = com.tuya.smart.homearmed.data.service.alarm.AlarmService
typealias ArmedService = com.tuya.smart.homearmed.data.service.armed.ArmedService
typealias EmergencyService = com.tuya.smart.homearmed.data.service.emergency.EmergencyService
