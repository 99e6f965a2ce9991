/*
 * Source-only annotation listing four consecutive int space codes: building 4, unit 5, floor 6 and
 * house 7. It declares nothing for values below 4, and nothing rejects other ints at runtime.
 */
package com.tuya.smart.family.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface HouseProjectSpaceType {
    int BUILDING = 4;
    int UNIT = 5;
    int FLOOR = 6;
    int HOUSE = 7;

}
