/*
 * Holds two sets of shared constants: string tags that name entries and section titles, and float
 * type values that number them. The type values are mostly whole numbers a few apart, and
 * section-title values sit a tenth below the entry they head. All of them live in one companion
 * object as mutable vars. Any code can reassign one at runtime, and every later reader sees the
 * new value. Nothing here links a tag to its type value, so the two sets must be kept in step by
 * hand.
 */
package com.tuya.smart.panel.usecase.panelmore.constant

class PanelMoreConfigTag {

    /**
     * Members are read as PanelMoreConfigTag.TAG_HEADER, with no instance needed. Because they are
     * var rather than const val, they are not compile-time constants, so Kotlin rejects them where
     * one is required, such as annotation arguments.
     */
    companion object {
        var TAG_HEADER: String = "header"
        var TAG_DEV_INFO: String = "device_info"
        var TAG_DEV_LOCATION_INFO: String = "device_location_info"
        var TAG_GROUP_LOCATION_INFO: String = "group_location_info"
        var TAG_MODIFY_GROUP_DEV: String = "group_edit_devices"
        var TAG_SUB_DEVICE_MIGRATE: String = "sub_device_migrate"
        var TAG_DEVICE_NET_INFO: String = "device_net_info"
        // 场景·自动化
        var TAG_SCENE_AUTO: String = "scene_and_automation"
        //是否在首页显示
        var TAG_SHOW_HOME: String = "devcie_show_athome"
        var TAG_SHOW_INTRODUCE: String = "devcie_show_introduce"
        // 面板版本
        var TAG_PANEL_VERSION: String = "panel_version"
        // 第三方控制
        var TAG_THIRD_CONTROL: String = "third-party_control"
        // 设备离线提醒
        var TAG_OFFLINE_REMIND: String = "off_line_warn"
        // 接入方式
        var TAG_DEV_FROM: String = "device_from"
        // 多键联控管理
        var TAG_MULTI_CONTROL: String = "bind_multi_control_link"
        var TAG_SYNC_CONTROL: String = "sync_control"
        var TAG_SHARE: String = "panel_share_group_or_device"
        // 创建群组
        var TAG_GROUP_CREATE: String = "group_create"
        // 设备联动
        var TAG_DEV_LINK: String = "link_device"
        // 设备网络诊断
        var TAG_NETWORK_CHECK: String = "check_device_network"
        // 帮助和反馈
        var TAG_FEEDBACK: String = "help_and_feedback"
        // 添加到桌面
        var TAG_ADD_TO_DESKTOP: String = "add_icon_to_home_screen"
        // 检查固件升级
        var TAG_OTA: String = "check_firmware_update"
        var TAG_THIRD_CONTROL_SECTION: String = "section"
        var TAG_OFFLINE_REMIND_SECTION: String = "section_off_line_warn"
        // 分区标题
        var TAG_OTHER_SECTION: String = "section_other"
        var TAG_SYSTEM_TYPE: String = "system_type"
        // 解绑
        var TAG_REMOVE: String = "footer"
        // 属性
        var TAG_PROPERTY: String = "property"
        // 空遮挡
        var TAG_EMPTY: String = "empty"
        // H5，用来拓展项目
        var TAG_H5: String = "got_h5"

        // 在APP中显示定控
        var TAG_SHOW_CONTROL:String="show_infrared_gateway_sub_device"

        var TAG_MODE_CHANGE:String="mode_change"
        //辐照度监控板块
        var TAG_IRRADIANCE_MONITOR:String="irradiance_monitor"
        var TAG_SWITCH_TURN_ON:String="switch_turn_on"
        //指示灯
        var TAG_INDICATOR_LIGHT:String="indicator_light"

        // 各种类型的参数值
        var TYPE_DEVICE_IMG = 1f
        /**
         * Type values are floats rather than ints, which leaves room between whole numbers. For
         * example, 23.9 and 26.9 fall just below 24 and 27, so a section title can take a value
         * that precedes its entry's value without shifting the others.
         */
        var TYPE_DEVICE_RENAME = 6f
        var TYPE_DEVICE_POSITION = 9f
        // 设备信息
        var TYPE_DEVICE_INFO = 15f
        // 网络信息
        var TYPE_DEVICE_NET_INFO = 16f

        // 群组管理
        var TYPE_GROUP_MANAGE_DEVICE= 18f

        // 场景·自动化
        var TYPE_DEVICE_SCENE_AUTO = 21f
        /**
         * Shares 21f with TYPE_DEVICE_SCENE_AUTO, so the value alone cannot tell the device and
         * group scene entries apart.
         */
        var TYPE_GROUP_SCENE_AUTO = 21f
        // 第三方设备分区标题
        var TYPE_DEVICE_THIRD_CONTROL_SECTION = 23.9f
        // 第三方控制
        var TYPE_DEVICE_THIRD_CONTROL = 24f
        // 设备离线提醒分区标题
        var TYPE_DEVICE_OFFLINE_REMIND_SECTION = 26.9f
        // 设备离线提醒
        var TYPE_DEVICE_OFFLINE_REMIND = 27f
        // 其他分区标题
        var TYPE_SUBTITLE_OTHER = 30f
        // 设备来源（分享来源）
        var TYPE_SHARE_DEVICE_FROM = 32f
        // 同步控制
        var TYPE_DEVICE_SYNC_CONTROL = 33f
        // 群组分享
        var TYPE_GROUP_SHARE = 36f
        // 多控管理
        var TYPE_DEVICE_MULTI_CONTROL = 39f
        // 设备分享
        var TYPE_DEVICE_SHARE = 42f
        // 创建群组
        var TYPE_DEVICE_CREATE_GROUP = 45f
        // 设备联动
        var TYPE_DEVICE_LINK = 48f
        // 帮助与反馈
        var TYPE_FEEDBACK = 51f
        // 添加到桌面
        var TYPE_ADD_TO_DESKTOP = 54f
        //在APP页面显示定控
        var TYPE_SHOW_CONTROL=55f
        // 设备网络诊断
        var TYPE_DEVICE_NETWORK_CHECK = 57f
        // 固件升级
        var TYPE_DEVICE_OTA = 60f
        // 网关迁移
        var TYPE_GATEWAY_MIGRATION = 61f
        // 空遮挡
        var TYPE_EMPTY = 63f
        // 底部删除选项
        var TYPE_REMOVE = 66f
    }

}
