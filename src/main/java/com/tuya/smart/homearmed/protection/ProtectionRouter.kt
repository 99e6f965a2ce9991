package com.tuya.smart.homearmed.protection

/**
 * desc   : 安防路由

 */
object ProtectionRouter {
    // 设防模式首页
    const val ACTIVITY_SECURITY_MODE_SETTINGS = "security_protection_mode_settings"

    //自定义模式安防设置
    const val ACTIVITY_SECURITY_MODE_SECURITY = "security_protection_mode_security"

    //自定义模式设备设置
    const val ACTIVITY_SECURITY_MODE_DEVICE_LIST = "security_protection_mode_device_list"

    //报警设备列表
    const val ACTIVITY_SECURITY_DEVICE_BYPASS = "security_protection_device_bypass"

    //紧急联系人
    const val ACTIVITY_SECURITY_EMERGENCY_ADD = "security_protection_emergency_add"

    //紧急联系人顺序表
    const val ACTIVITY_SECURITY_EMERGENCY_ORDER = "security_protection_emergency_order"

    //报警中界面
    const val ACTIVITY_SECURITY_PROTECT_ALARMING = "security_protection_alarming"

    // 报警中sos界面
    const val ACTIVITY_SECURITY_SOS_ALARMING = "security_protection_sos_alarming"

    //网关安防页面
    const val ACTIVITY_SECURITY_PROTECT_GATEWAY = "ty_home_security_page"

    // 延时选择
    const val ACTIVITY_SECURITY_MODE_DELAY = "security_protection_mode_delay"
}
