/*
 * Versioned MQTT envelope carrying a data string with its signature; the version defaults to 1.
 */
package com.selvelio.zhsdk.bean

import androidx.annotation.Keep

@Keep
data class BaseMqttDTO (
    // 版本
    var v: Int = 1,
    // data内容
    var data: String,
    // 签名
    var sign: String
)
