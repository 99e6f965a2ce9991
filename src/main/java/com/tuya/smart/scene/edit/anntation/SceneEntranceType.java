/*
 * Source-only annotation naming the int values 0 and 1 used as scene entrance types.
 */
package com.tuya.smart.scene.edit.anntation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SceneEntranceType {
    int NOT_ALL_DEVICES = 0;
    int ALL_DEVICES = 1;
}
