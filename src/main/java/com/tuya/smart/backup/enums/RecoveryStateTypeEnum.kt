package com.tuya.smart.backup.enums

/**
 * 恢复状态列表
 */
enum class RecoveryStateTypeEnum(val value: Int) {

    /**
     * 恢复中
     */
    RESTOREING(0),
    /**
     * 恢复成功
     */
    RESTORE_SUCCESS(1),
    /**
     * 失败
     */
    FAIL(2),
    /**
     * 部分成功
     */
    PART_SUCCESS(3),
    /**
     * 家庭恢复超时
     */
    HOME_RECOVERY_TIMEOUT(5033),

}
