package com.tuya.iotfusion.fusion.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 家庭成员角色描述
 **/
@Target({ElementType.PARAMETER,ElementType.FIELD,ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface FusionMemberRole {
    /**
     * 无效的角色
     */
    int INVALID_ROLE = -999;

    /**
     * 自定义角色
     */
    int ROLE_CUSTOM = -1;

    /**
     * 租客
     */
    int ROLE_TENANT = -2;

    /**
     * member
     */
    int ROLE_MEMBER = 0;

    /**
     * 管理员
     */
    int ROLE_ADMIN = 1;

    /**
     * 家庭拥有者
     */
    int ROLE_OWNER = 2;
}
