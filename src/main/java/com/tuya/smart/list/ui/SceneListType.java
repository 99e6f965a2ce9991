/*
 * Lists three kinds of scene list: manual, smart and recommended.
 */
package com.tuya.smart.list.ui;

public enum SceneListType {
    MANUAL, SMART, RECOMMEND;
    SceneListType() {
    }
}
