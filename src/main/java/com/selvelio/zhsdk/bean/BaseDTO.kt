/*
 * Generic envelope pairing a code and message string with a typed data payload.
 */
package com.selvelio.zhsdk.bean

import androidx.annotation.Keep

@Keep
data class BaseDTO<T>(
    var code: String = "",
    var message: String = "",
    var data: T
)
