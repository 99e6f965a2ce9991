package com.tuya.iotfusion.api.home.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * 成员角色
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface MemberRole {

    /*
     * 自定义角色
     */
    int ROLE_CUSTOM = -1;

    /*
     * 成员
     */
    int ROLE_MEMBER = 0;
    /*
     * 管理员
     */
    int ROLE_ADMIN = 1;

    /*
     * 拥有者
     */
    int ROLE_OWNER = 2;

    /*
     * 无效角色
     */
    int INVALID_ROLE = -999;

}
