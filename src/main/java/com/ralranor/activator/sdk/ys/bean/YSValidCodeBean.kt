/*
 * Holds a validation code together with the device serial it belongs to.
 */
package com.ralranor.activator.sdk.ys.bean

import androidx.annotation.Keep

@Keep
data class YSValidCodeBean(var validateCode: String, // 验证码
                           var deviceSerial: String)
