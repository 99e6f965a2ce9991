/*
 * Scene restore outcomes, each value being the constant name in lower case.
 */
package com.tuya.smart.backup.enums

enum class SceneRecoveryResultTypeEnum(val value: String) {

    SUCCESS("success"),

    PART_SUCCESS("part_success"),

    FAIL("fail")
}
