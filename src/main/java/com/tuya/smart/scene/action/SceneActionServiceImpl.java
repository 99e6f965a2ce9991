package com.tuya.smart.scene.action;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.api.AbsSceneActionService;

import unnamed.ActivityLauncher;

/**
 * Opens the action pages of the scene editor; each page adds its action to SceneDataModelManager's current
 * edit scene.
 */
public class SceneActionServiceImpl extends AbsSceneActionService {

    private static void open(Activity activity, Intent intent, Class<?> page) {
        intent.setClass(activity, page);
        ActivityLauncher.startActivity(activity, intent, 0, false);
    }

    @Override
    public void gotoActionChooseActivity(Activity activity, Intent intent) {
    }

    @Override
    public void gotoDelayActivity(Activity activity, Intent intent) {
        open(activity, intent, DelayActivity.class);
    }

    @Override
    public void gotoDeviceChooseActivity(Activity activity, Intent intent) {
    }

    @Override
    public void gotoPushOperatorActivity(Activity activity, Intent intent) {
    }

    @Override
    public void gotoActionCreateListActivity(Activity activity, Intent intent) {
    }

    @Override
    public void gotoChooseManualActivity(Activity activity, Intent intent) {
    }

    @Override
    public void gotoChooseSmartActivity(Activity activity, Intent intent) {
    }
}
