/*
 * Holds latest and current version strings plus isUpgrading and isNeedUpgrade as Int values.
 */
package com.ralranor.activator.sdk.ys.bean

import androidx.annotation.Keep

@Keep
data class YSDeviceVersionBean(
    var latestVersion: String,
    var currentVersion: String,
    var isUpgrading: Int,
    var isNeedUpgrade: Int
)
