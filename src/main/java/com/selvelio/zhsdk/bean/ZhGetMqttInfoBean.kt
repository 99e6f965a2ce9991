/*
 * MQTT connection details: URL, port kept as a string, username and client id, all defaulting to
 * empty.
 */
package com.selvelio.zhsdk.bean

import androidx.annotation.Keep

@Keep
data class ZhGetMqttInfoBean(var mqttUrl: String = "",
                             var port: String = "",
                             var username: String = "",
                             var clientId: String = "")
