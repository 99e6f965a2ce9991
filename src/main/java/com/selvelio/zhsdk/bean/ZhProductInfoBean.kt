/*
 * Product identifier pair; both fields default to empty strings when not supplied.
 */
package com.selvelio.zhsdk.bean

import androidx.annotation.Keep

@Keep
data class ZhProductInfoBean(
    var pid: String = "",
    var thirdPid: String = ""
)
