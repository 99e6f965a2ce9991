/*
 * Implements the scene-action service by pointing the caller's own intent at an action page and
 * launching it through ActivityLauncher, so every extra the caller set travels with it. The
 * choose-scene page is reached three ways, with the extra "type" set to 0 for tap-to-run scenes
 * and 1 for automations.
 */
package com.tuya.smart.scene.action;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.ChooseSceneActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.action.api.AbsSceneActionService;
import com.tuya.smart.scene.base.global.ExtraKey;

import unnamed.ActivityLauncher;

/**
 * Opens the action pages of the scene editor; each page adds its action to SceneDataModelManager's current
 * edit scene.
 */
public class SceneActionServiceImpl extends AbsSceneActionService {

    private static void open(Activity activity, Intent intent, Class<?> page) {
        // setClass keeps the intent's extras and only changes its target. ActivityLauncher gets 0
        // and false for every page.
        intent.setClass(activity, page);
        ActivityLauncher.startActivity(activity, intent, 0, false);
    }

    /** Running tap-to-run scenes ("ruleTrigger", type 0) or switching automations (type 1), with those the scene has. */
    @Override
    public void gotoActionChooseActivity(Activity activity, Intent intent) {
        // Any executor other than "ruleTrigger", including a missing extra, counts as an
        // automation.
        boolean trigger = "ruleTrigger".equals(intent.getStringExtra(ExtraKey.EXTRA_ACTIONEXECUTOR));
        intent.putExtra("type", trigger ? 0 : 1);
        // For example, "ruleTrigger" copies the serializable "manualTask" extra into "scenes" with
        // type 0, while any other executor copies "smartTask" with type 1. A missing source puts
        // null under "scenes".
        intent.putExtra("scenes", intent.getSerializableExtra(trigger ? "manualTask" : "smartTask"));
        open(activity, intent, ChooseSceneActivity.class);
    }

    @Override
    public void gotoDelayActivity(Activity activity, Intent intent) {
        open(activity, intent, DelayActivity.class);
    }

    @Override
    public void gotoDeviceChooseActivity(Activity activity, Intent intent) {
        open(activity, intent, DeviceChooseActivity.class);
    }

    @Override
    public void gotoPushOperatorActivity(Activity activity, Intent intent) {
        open(activity, intent, PushOperatorActivity.class);
    }

    @Override
    public void gotoActionCreateListActivity(Activity activity, Intent intent) {
        open(activity, intent, ActionCreateListActivity.class);
    }

    @Override
    public void gotoChooseManualActivity(Activity activity, Intent intent) {
        // Unlike gotoActionChooseActivity, this fills no "scenes" extra; it only sets the type.
        intent.putExtra("type", 0);
        open(activity, intent, ChooseSceneActivity.class);
    }

    @Override
    public void gotoChooseSmartActivity(Activity activity, Intent intent) {
        intent.putExtra("type", 1);
        open(activity, intent, ChooseSceneActivity.class);
    }
}
