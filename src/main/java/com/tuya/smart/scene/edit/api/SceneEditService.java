package com.tuya.smart.scene.edit.api;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.api.service.MicroService;

/**
 * Opens the editors of a home scene, an automation and a tap-to-run scene.
 */
public abstract class SceneEditService extends MicroService {
    public abstract void gotoHomeEditActivity(Activity activity, Intent intent, int requestCode);

    public abstract void gotoSmartEditActivity(Activity activity, Intent intent, int requestCode);

    public abstract void gotoManulEditActivity(Activity activity, Intent intent, int requestCode);

    /** The automation editor with extras given as a bundle. */
    public void gotoSmartEditActivity(Activity activity, android.os.Bundle extras, int requestCode) {
        Intent intent = new Intent();
        intent.putExtras(extras);
        gotoSmartEditActivity(activity, intent, requestCode);
    }
}
