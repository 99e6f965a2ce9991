/*
 * Source-only annotation that fixes the two int codes for house project list rows: header is 1 and
 * name is 2. It is not kept at runtime, so the compiler does not restrict which ints are passed.
 */
package com.tuya.smart.family.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface HouseProjectItemType {
    int HOUSE_PROJECT_ITEM_TYPE_HEADER = 1;
    int HOUSE_PROJECT_TYPE_NAME = 2;
}
