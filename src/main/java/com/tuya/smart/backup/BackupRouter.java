/*
 * Holds the action strings BackupApp.route compares against to pick a backup or restore screen;
 * callers must send exactly these values.
 */
package com.tuya.smart.backup;

public class BackupRouter {
    public static final String ACTION_BACK_UP = "back_up";
    public static final String ACTION_RESTORE_DEVICE = "restore_device";
    public static final String ACTION_RESTORE_CONTROL = "restore_control";
    public static final String ACTION_RESTORE_GROUP = "restore_group";
    public static final String ACTION_RESTORE_SCENE = "restore_scene";
    public static final String ACTION_RESTORE_SCENE_BAND_PANEL = "restore_scene_band_panel";

}
