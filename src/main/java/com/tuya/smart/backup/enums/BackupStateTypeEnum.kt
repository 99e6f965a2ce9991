/*
 * Restore progress codes, each with a Chinese label in china. The tens digit picks the stage by
 * name prefix (ROME, DEVICE, DEVICE_GROUP, DEVICE_MULTI, SCENE, SCENE_BIND), and a unit digit of 1
 * begins it while 9 ends it. For example, DEVICE_BEGIN_RECOVERY is 31 and DEVICE_END_RECOVERY is
 * 39.
 */
package com.tuya.smart.backup.enums

enum class BackupStateTypeEnum(val value: Int, val china: String) {

    BEGIN(11, "开始恢复"),

    ROME_BEGIN_RECOVERY(21, "房间恢复"),
    ROME_END_RECOVERY(29, "房间恢复结束"),

    DEVICE_BEGIN_RECOVERY(31, "设备恢复"),
    DEVICE_DP_RECOVERY(32, "设备DP "),
    DEVICE_ROOM_RECOVERY(33, "设备房间关系"),
    DEVICE_END_RECOVERY(39, "设备恢复结束"),

    DEVICE_GROUP_BEGIN_RECOVERY(41, "开始群组恢复"),
    DEVICE_GROUP_DELETE_OLD_RECOVERY(42, "删除群组"),
    DEVICE_GROUP_DP_RECOVERY(43, "群组、群组DP恢复"),
    DEVICE_GROUP_RECOVERY(44, "群组设备恢复"),
    DEVICE_GROUP_END_RECOVERY(49, "恢复结束"),

    DEVICE_MULTI_BEGIN_RECOVERY(51, "开始联控组备份"),
    DEVICE_MULTI_DELETE_OLD_RECOVERY(52, "删除联控组"),
    DEVICE_MULTI_RECOVERY(53, "恢复联控组"),
    DEVICE_MULTI_END_RECOVERY(59, "恢复结束"),

    SCENE_BEGIN_RECOVERY(61, "场景备份"),
    SCENE_DELETE_OLD_RECOVERY(62, "删除家庭已经存在场景"),
    SCENE_ASYNC_TASK_RECOVERY(63, "异步恢复场景"),
    SCENE_END_RECOVERY(69, "恢复结束"),

    SCENE_BIND_BEGIN_RECOVERY(71, "场景面板备份"),
    SCENE_BIND_ASYNC_TASK_RECOVERY(73, "异步恢复场景面板"),
    SCENE_BIND_END_RECOVERY(79, "场景面板结束")
}
