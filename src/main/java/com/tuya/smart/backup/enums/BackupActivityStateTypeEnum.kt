/*
 * Backup page states, each carrying an int value from 0 to 4.
 */
package com.tuya.smart.backup.enums

/**
 * 备份页面状态列表
 */
enum class BackupActivityStateTypeEnum(val value: Int) {

    BACKACTIVITY(0),
    INAPP(1),
    RESTOREACTIVITY(2),
    DEBUGTOOLACTIVITY(3),
    DEVICEACTIVATOR(4)
}
