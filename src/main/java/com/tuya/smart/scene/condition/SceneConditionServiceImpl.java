/*
 * Routes each request of the scene editor to a condition page by building an Intent and starting
 * that page for a result through ActivityLauncher. New conditions go through
 * openConditionActivity, which maps a numeric condition type to a page and adds only the scene id.
 * Edits of an existing condition go through editIntent, which adds the condition's position, its
 * data string, the edit flag and, when given, a device id. The timer option page is started with
 * the caller's request code and the other pages with 0; face detection requests and unknown types
 * only show a not-supported toast.
 */
package com.tuya.smart.scene.condition;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.condition.activity.ConditionHomeSceneActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.ConditionListActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.api.AbsSceneConditionService;
import com.tuya.smart.scene.condition.presenter.ConditionTimerPresenter;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ActivityLauncher;

/**
 * Opens the condition pages of the scene editor; each page adds its condition to SceneDataModelManager's
 * current edit scene. Kinds whose page this build does not have (face detection) say that the phone does not support them.
 */
public class SceneConditionServiceImpl extends AbsSceneConditionService {

    /**
     * The page class is bound here rather than in the callers, so every builder can prepare its
     * extras on a class-less Intent; the result comes back to the given activity's
     * onActivityResult under requestCode.
     */
    private static void open(Activity activity, Intent intent, Class<?> page, int requestCode) {
        intent.setClass(activity, page);
        ActivityLauncher.startActivityForResult(activity, intent, requestCode, 0, false);
    }

    /**
     * Common extras of an edit page: the scene id, the condition's index in the edited scene as
     * extra_condition_temp_id, its data string and the edit flag. The device id is added only when
     * given, so pages opened without a device carry no devId extra.
     */
    private static Intent editIntent(int position, String sceneId, String condition, boolean edit, String devId) {
        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("extra_condition_temp_id", position);
        intent.putExtra("extra_operate_data", condition);
        intent.putExtra("extra_is_edit", edit);
        if (devId != null) {
            intent.putExtra("devId", devId);
        }
        return intent;
    }

    private static void openEdit(Activity activity, Class<?> page, int position, String sceneId, String condition, boolean edit, String devId) {
        open(activity, editIntent(position, sceneId, condition, edit, devId), page, 0);
    }

    private static void notSupported(Activity activity) {
        ToastUtil.shortToast(activity, activity.getString(R.string.scene_android_not_support));
    }

    /**
     * Starts the page that creates a new condition of the given type: 6 timer, 3 weather list, 1
     * device choice, 10 geofence, 11 door lock member, 14 and 15 arrival home. Any other type
     * shows the not-supported toast and opens nothing.
     */
    @Override
    public void openConditionActivity(Activity activity, int type, String sceneId, int entityType, String entitySubId) {
        Intent intent = new Intent();
        // a scene not saved yet has no id (the pages then edit the scene without one)
        if (!TextUtils.isEmpty(sceneId)) {
            intent.putExtra("extra_scene_id", sceneId);
        }
        switch (type) {
            case 6:
                open(activity, intent, ConditionTimerActivity.class, 0);
                break;
            case 3:
                open(activity, intent, ConditionListActivity.class, 0);
                break;
            case 1:
                // Case 11 uses the same chooser; only the "type" extra, 2 here and 11 there, tells
                // the two uses apart.
                intent.putExtra("type", 2);
                open(activity, intent, DeviceChooseActivity.class, 0);
                break;
            case 10:
                open(activity, intent, GeofenceSelectActivity.class, 0);
                break;
            case 11:
                // a member arrives home: first the door lock, then its members (DoorRecoginitionActivity)
                intent.putExtra("type", 11);
                open(activity, intent, DeviceChooseActivity.class, 0);
                break;
            case 14:
            case 15:
                // arriving home: a resident's face (14) or car (15) registered with the community
                intent.putExtra("type", type);
                open(activity, intent, ConditionHomeSceneActivity.class, 0);
                break;
            default:
                notSupported(activity);
        }
    }

    @Override
    public void openConditionValueOperatorActivity(Activity activity, int position, String sceneId, String condition, boolean edit) {
        openEdit(activity, ConditionValueOperatorActivity.class, position, sceneId, condition, edit, null);
    }

    @Override
    public void openConditionValueOperatorActivity(Activity activity, int position, String sceneId, String condition, boolean edit, String devId) {
        openEdit(activity, ConditionValueOperatorActivity.class, position, sceneId, condition, edit, devId);
    }

    @Override
    public void openConditionOperateListActivity(Activity activity, int position, String sceneId, String condition, boolean edit) {
        openEdit(activity, ConditionOperateListActivity.class, position, sceneId, condition, edit, null);
    }

    @Override
    public void openConditionOperateListActivity(Activity activity, int position, String sceneId, String condition, String devId,
                                                 boolean percent, boolean percent1, boolean secondsToHour) {
        // The percent flags and the seconds-to-hours flag travel as extras, and the edit flag is
        // always true here, unlike the five-argument variant, which takes it from the caller.
        Intent intent = editIntent(position, sceneId, condition, true, devId);
        intent.putExtra("extra_operate_percent", percent);
        intent.putExtra("extra_operate_percent_1", percent1);
        intent.putExtra("extra_operate_second_to_hour", secondsToHour);
        open(activity, intent, ConditionOperateListActivity.class, 0);
    }

    @Override
    public void openConditionTimerActivity(Activity activity, int position, String sceneId, SceneCondition condition) {
        // Reopens the timer page for an existing condition with the scene id and position under
        // the same keys editIntent uses, but without extra_operate_data or an edit flag.
        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("extra_condition_temp_id", position);
        open(activity, intent, ConditionTimerActivity.class, 0);
    }

    @Override
    public void openFaceDetectActivity(Activity activity, String devId, String sceneId, String conditions) {
        notSupported(activity);
    }

    @Override
    public void openFaceDetectActivity(Activity activity, String devId, String sceneId) {
        notSupported(activity);
    }

    @Override
    public void openDoorRecoginitionActivity(Activity activity, String devId, String sceneId, int position, String condition) {
        open(activity, editIntent(position, sceneId, condition, true, devId), DoorRecoginitionActivity.class, 0);
    }

    @Override
    public void openDoorRecoginitionActivity(Activity activity, String devId, String sceneId) {
        // Door lock members for a new condition: position -1, no condition data and edit false,
        // while the five-argument variant above passes an existing condition with edit true.
        open(activity, editIntent(-1, sceneId, null, false, devId), DoorRecoginitionActivity.class, 0);
    }

    @Override
    public void openConditionHomeSceneActivity(Activity activity, int entityType, int position, String sceneId) {
        // entityType goes in as the "type" extra, just as openConditionActivity passes 14 or 15
        // for a new condition; no condition data is sent.
        Intent intent = editIntent(position, sceneId, null, true, null);
        intent.putExtra("type", entityType);
        open(activity, intent, ConditionHomeSceneActivity.class, 0);
    }

    @Override
    public void openGeofenceSelectActivity(Activity activity, int position, String sceneId, String condition) {
        open(activity, editIntent(position, sceneId, condition, true, null), GeofenceSelectActivity.class, 0);
    }

    @Override
    public void openConditionDevActionActivity(Activity activity, String devId, String roomName, String sceneId) {
        // Lists one device's conditions on the condition list page; the room name becomes that
        // page's title in its device branch.
        Intent intent = new Intent();
        intent.putExtra("devId", devId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("extra_scene_id", sceneId);
        open(activity, intent, ConditionListActivity.class, 0);
    }

    @Override
    public void openConditionTimerOptionActivity(Activity activity, String option, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(ConditionTimerPresenter.EXTRA_ITEM_VALUE, option);
        // The caller's requestCode is used both as the extra_type_effective_period extra and as
        // the request code, so the result returns under the code the caller chose.
        intent.putExtra("extra_type_effective_period", requestCode);
        open(activity, intent, ConditionTimerOptionActivity.class, requestCode);
    }

    @Override
    public void openPlaceChooseActivity(Activity activity) {
        open(activity, new Intent(), PlaceChooseActivity.class, 0);
    }
}
