/*
 * Holds a device's sn, uuid and pwd strings, each defaulting to empty.
 */
package com.selvelio.zhsdk.bean

import androidx.annotation.Keep

@Keep
data class ZhDeviceLicenseBean(var sn: String = "",
                               var uuid: String = "",
                               var pwd: String = "")
