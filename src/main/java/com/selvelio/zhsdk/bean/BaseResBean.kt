/*
 * Generic response wrapper holding a typed data value, an integer protocol and a long t.
 */
package com.selvelio.zhsdk.bean

import androidx.annotation.Keep

@Keep
data class BaseResBean<T>(var data: T,var protocol:Int,var t:Long)
