package com.tuya.smart.xhzj_home_ui.enums

/**
 * Each status carries its integer code in value, 0 through 3.
 */
enum class CloudCareDeviceStatusEnum(val value: Int) {
    NO_APPLICATION(0),    // 未提交申请
    SUBMITTED(1),   // 已提交申请
    NO_PASS(2),  // 云监控申请 - 审核不通过
    PASS(3)  // 云监控申请 - 审核通过

}
