/*
 * Each of the three goto methods opens one editor page through the shared open helper. The
 * caller's intent and request code are forwarded unchanged apart from the target class.
 */
package com.tuya.smart.scene.edit;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.scene.edit.activity.HomeEditActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.edit.api.SceneEditService;

import unnamed.ActivityLauncher;

/**
 * Opens the scene editors; the scene to edit is SceneDataModelManager's current edit scene.
 */
public class SceneEditServiceImpl extends SceneEditService {

    private static void open(Activity activity, Intent intent, int requestCode, Class<?> page) {
        // Sets the target on the caller's own Intent object, so its extras travel as given and
        // that intent now names this page.
        intent.setClass(activity, page);
        ActivityLauncher.startActivityForResult(activity, intent, requestCode, 0, false);
    }

    @Override
    public void gotoHomeEditActivity(Activity activity, Intent intent, int requestCode) {
        open(activity, intent, requestCode, HomeEditActivity.class);
    }

    @Override
    public void gotoSmartEditActivity(Activity activity, Intent intent, int requestCode) {
        open(activity, intent, requestCode, SmartEditActivity.class);
    }

    @Override
    public void gotoManulEditActivity(Activity activity, Intent intent, int requestCode) {
        open(activity, intent, requestCode, ManualEditActivity.class);
    }
}
