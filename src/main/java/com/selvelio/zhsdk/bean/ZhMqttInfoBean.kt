/*
 * MQTT connection details like ZhGetMqttInfoBean, but with a password in place of the client id.
 */
package com.selvelio.zhsdk.bean

import androidx.annotation.Keep

@Keep
data class ZhMqttInfoBean(var mqttUrl: String = "",
                          var port: String = "",
                          var username: String = "",
                          var pwd: String = "")
