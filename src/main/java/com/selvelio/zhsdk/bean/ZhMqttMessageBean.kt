/*
 * Generic data holder pairing the fields t and protocol with a payload of type T.
 */
package com.selvelio.zhsdk.bean

import androidx.annotation.Keep

@Keep
data class ZhMqttMessageBean<T>(var t:Long,var protocol:Int,var data:T)
