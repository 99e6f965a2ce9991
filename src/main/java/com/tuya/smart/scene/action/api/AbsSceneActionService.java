/*
 * Declares one launcher per action screen. Each takes the starting activity and an intent whose
 * extras that page reads, such as "extra_scene_id" or "type". Callers reach the pages through a
 * concrete subclass.
 */
package com.tuya.smart.scene.action.api;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.api.service.MicroService;

/**
 * Opens the screens that add an action to a scene.
 */
public abstract class AbsSceneActionService extends MicroService {
    /**
     * The intent's extras travel to the opened page.
     */
    public abstract void gotoActionChooseActivity(Activity activity, Intent intent);

    public abstract void gotoDelayActivity(Activity activity, Intent intent);

    public abstract void gotoDeviceChooseActivity(Activity activity, Intent intent);

    public abstract void gotoPushOperatorActivity(Activity activity, Intent intent);

    public abstract void gotoActionCreateListActivity(Activity activity, Intent intent);

    public abstract void gotoChooseManualActivity(Activity activity, Intent intent);

    public abstract void gotoChooseSmartActivity(Activity activity, Intent intent);
}
