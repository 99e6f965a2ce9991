package com.tuya.smart.xhzj_home_ui.enums

/**
 * Each play state carries its integer code in value, 0 through 5.
 */
enum class MediaPlayStatusEnum(val value: Int) {
    /** 设备初始化 */
    SELECT_CAMERA(0), // 请选择设备

    /** 加载摄像头初始化中 */
    LOADING(1), // 加载中

    /** 播放中 */
    PLAYING(2), // 播放中

    /** 摄像头离线 */
    OFFLINE(3), // 摄像头离线

    /** 播放出错*/
    ERROR(4), // 播放出错

    /** 权限不足 */
    NO_PERMIT(5) // 权限不足

}
