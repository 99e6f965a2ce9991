/*
 * One adapter row: file path, times, row type (0 means photo, other values a header) and selection
 * flag.
 */
package com.ralranor.activator.sdk.ys.bean

import androidx.annotation.Keep

@Keep
data class PhotoBean(
    var name: String = "",
    var path: String = "",
    var createTime: Long,
    var createTimeStr: String = "",
    var type: Int = 0,
    var isChecked: Boolean = false
)
