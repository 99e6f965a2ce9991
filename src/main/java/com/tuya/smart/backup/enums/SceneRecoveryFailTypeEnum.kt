/*
 * Reasons a scene restore can fail, each with a string value equal to the constant name in lower
 * case and a Chinese label in china. Labels are not unique: SCENE_RULE_IS_NULL and
 * SCENE_NOT_EXISTS share one, so a lookup by label cannot tell them apart.
 */
package com.tuya.smart.backup.enums

enum class SceneRecoveryFailTypeEnum(val value: String, val china: String) {

    SCENE_RULE_IS_NULL("scene_rule_is_null", "场景不存在"),

    ACTIONS_IS_NULL("actions_is_null", "动作为空"),

    ACTION_DEVICE_NOT_EXISTS("action_device_not_exists", "执行动作设备不存在"),

    ACTION_DEVICE_GROUP_NOT_EXISTS("action_device_group_not_exists", "执行动作设备群组不存在"),

    ACTION_DEVICE_MULTI_NOT_EXISTS("action_device_multi_not_exists", "执行动作设备联控不存在"),

    ACTION_SCENE_NOT_EXISTS("action_scene_not_exists", "执行动作场景不存在"),

    ACTION_EXECUTOR_NOT_EXISTS("action_executor_not_exists", "执行动作类型不存在"),

    ACTION_LAST_IS_DELAY("action_last_is_delay", "执行动作最后为延时"),

    CONDITIONS_IS_NULL("conditions_is_null", "条件"),

    CONDITION_DEVICE_NOT_EXISTS("condition_device_not_exists", "条件设备不存在"),

    CONDITION_DEVICE_GROUP_NOT_EXISTS("condition_device_group_not_exists", "条件设备群组不存在"),

    DEVICE_NOT_EXISTS("device_not_exists", "设备不存在"),

    SCENE_NOT_EXISTS("scene_not_exists", "场景不存在"),

    SCENE_SAVE_EXCEPTION("scene_save_exception", "场景保存异常")
}
