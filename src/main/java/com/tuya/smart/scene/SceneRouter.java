/*
 * Declares string constants and no behavior. Every value here differs from every other, so no two
 * targets compare equal. Because each is a compile-time constant, Java copies the value into any
 * class that reads it, so a changed value only reaches classes that are recompiled.
 */
package com.tuya.smart.scene;

public class SceneRouter {

    public static final String TARGET_CREATE_SCENE = "createScene";
    public static final String TARGET_CREATE_SCENE_ALL_DEVICES = "createScene_allDevices";
    public static final String TARGET_SMART_SCENE = "smartScene";
    public static final String TARGET_ACTION_SCENE = "sceneAction";
    public static final String TARGET_EDIT_SCENE = "editScene";

    public static final String TARGET_CREATE_AUTO = "createAuto";
    public static final String TARGET_CREATE_SMART_SCENE = "createSmartScene";
    public static final String TARGET_EDIT_SMART_SCENE = "editSmartScene";
    public static final String TARGET_DEV_MANUAL_AND_SMART = "devManualAndSmart";
    public static final String TARGET_CREAT_AUTO_CONDITION = "createAutoWithCondition";
    public static final String TARGET_HOUSE_SCENE_ACTIVITY = "houseScene";
    public static final String TARGET_CREATE_HOME_SCENE = "createHomeScene";
    public static final String TARGET_EDIT_HOME_SCENE = "editHomeScene";
    public static final String TARGET_CREATE_RN_SCENE_TASK = "createRNSceneTask";
}
