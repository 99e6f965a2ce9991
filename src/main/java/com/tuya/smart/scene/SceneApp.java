/*
 * Picks the activity for a scene route target and launches it with the bundle as extras; an
 * unknown target returns without launching. The create targets for tap-to-run scenes and
 * automations first put a fresh, empty SmartSceneBean into SceneDataModelManager as the scene
 * being edited, while the edit targets open on whatever scene is already there. A non-activity
 * context gets FLAG_ACTIVITY_NEW_TASK.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.edit.activity.HomeAddActivity;
import com.tuya.smart.scene.edit.activity.HomeEditActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;

/**
 * Routes of the scene pages (SceneRouter's targets): create (choose how it starts), add and edit a
 * tap-to-run scene, an automation or a home scene. The edit pages edit SceneDataModelManager's current
 * edit scene.
 */
public class SceneApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Class<?> screen;
        // target must not be null, because a switch on a String throws NullPointerException for
        // null.
        switch (target) {
            case SceneRouter.TARGET_SMART_SCENE:
                screen = SmartCreateActivity.class;
                break;
            case SceneRouter.TARGET_CREATE_SCENE:
            case SceneRouter.TARGET_CREATE_SCENE_ALL_DEVICES:
                // a new scene starts from an empty one, as the create page does
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(new SmartSceneBean());
                screen = ManualAddActivity.class;
                break;
            case SceneRouter.TARGET_CREATE_AUTO:
            case SceneRouter.TARGET_CREATE_SMART_SCENE:
            case SceneRouter.TARGET_CREAT_AUTO_CONDITION:
                // This applies the same reset as the tap-to-run case, so an automation being
                // created never starts from an earlier edit's data.
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(new SmartSceneBean());
                screen = SmartAddActivity.class;
                break;
            case SceneRouter.TARGET_EDIT_SCENE:
                // There is no reset here, so the caller sets the edit scene in
                // SceneDataModelManager before routing.
                screen = ManualEditActivity.class;
                break;
            case SceneRouter.TARGET_EDIT_SMART_SCENE:
                screen = SmartEditActivity.class;
                break;
            case SceneRouter.TARGET_CREATE_HOME_SCENE:
                // Unlike the other create targets, this one does not reset the edit scene.
                screen = HomeAddActivity.class;
                break;
            case SceneRouter.TARGET_EDIT_HOME_SCENE:
                screen = HomeEditActivity.class;
                break;
            // This target is matched by a literal string rather than a SceneRouter constant.
            case "scene_log_list":
                screen = com.tuya.smart.scene.logs.activity.SceneLogsActivity.class;
                break;
            case SceneRouter.TARGET_DEV_MANUAL_AND_SMART:
                screen = com.tuya.smart.scene.main.activity.DevManualAndSmartActivity.class;
                break;
            default:
                return;
        }
        Intent intent = new Intent(context, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A request code of 0 counts, so from an activity 0 still starts for a result, whereas
        // ScanApp needs a positive code. A non-activity context always starts plainly.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
