/*
 * Source-only annotation that fixes the two int codes for community list rows: header is 1 and
 * project name is 2. Parameters, fields and methods can be marked with it, but it is dropped at
 * compile time and enforces nothing at runtime.
 */
package com.tuya.smart.family.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface CommunityItemType {
    int COMMUNITY_ITEM_TYPE_HEADER = 1;
    int COMMUNITY_ITEM_TYPE_PROJECT_NAME = 2;
}
