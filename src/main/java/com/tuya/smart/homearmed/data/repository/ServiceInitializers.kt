package com.tuya.smart.homearmed.data.repository

import com.tuya.smart.homearmed.data.service.IModeSettingService
import com.tuya.smart.homearmed.data.service.IMqttService
import com.tuya.smart.homearmed.data.service.modesetting.ModeSettingService
import com.tuya.smart.homearmed.data.service.mqtt.MqttService

/** Makes the mode-setting service a repository uses (on first use). */
val modeSettingServiceInitializer: () -> IModeSettingService = { ModeSettingService() }

/** Makes the device/home status service a repository uses (on first use). */
val mqttServiceInitializer: () -> IMqttService = { MqttService() }
