package com.tuya.smart.tuyaapicheckannotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an API member as internal, not for outside callers.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface TuyaHide {
}
