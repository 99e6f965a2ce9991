/*
 * route picks an Activity class by the target name, copies the caller's bundle into the Intent and
 * starts it. A result is requested only when both an Activity context and a positive request code
 * are given. The "familyAction" target instead dispatches on the bundle's "action" string and
 * hands member adding to FamilyMemberApp. Targets it does not know start nothing.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilyMapActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.SelectAddFamilyActivity;
import com.tuya.smart.familymember.FamilyMemberApp;

/**
 * Routes of the family module: the no-home action, the home list, creating/completing/joining a
 * home, home settings, rooms and the place picker.
 */
public class FamilyApp extends ModuleApp {
    /**
     * These are targets handled here besides those named in FamilyRouter.
     */
    public static final String ACTION_FAMILY = "familyAction";
    public static final String ACTIVITY_MAP_LOCATION_SETTING = "map_location_setting";
    public static final String ACTIVITY_FAMILY_LOCATION_SETTING = "family_location_setting";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // A null bundle becomes an empty one, so extras.getString and putExtras need no null
        // checks.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        Intent intent = new Intent();
        if (TextUtils.equals(target, ACTION_FAMILY)) {
            String action = extras.getString("action");
            // Member adding is passed on with the same extras and request code, and nothing is
            // started here.
            if (TextUtils.equals(action, FamilyRouter.ACTION_ADD_MEMBER)) {
                new FamilyMemberApp().route(context, FamilyRouter.ACTION_ADD_MEMBER, extras, requestCode);
                return;
            }
            // Any other action, null included, returns without starting anything.
            if (!TextUtils.equals(action, FamilyRouter.ACTION_NO_FAMILY)) {
                return;
            }
            intent.setClass(context, NoFamilyActivity.class);
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_FAMILY_MANAGE)) {
            intent.setClass(context, FamilyManageActivity.class);
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_ADD_FAMILY)) {
            intent.setClass(context, AddFamilyActivity.class);
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_COMPLETE_FAMILY)) {
            // This opens the same screen as creating a home; AddFamilyActivity checks this action
            // in onCreate to switch to completing the home.
            intent.setClass(context, AddFamilyActivity.class);
            intent.setAction(AddFamilyActivity.ACTION_COMPLETE_FAMILY);
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_SELECT_ADD_FAMILY)) {
            intent.setClass(context, SelectAddFamilyActivity.class);
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_FAMILY_SETTING)
                || TextUtils.equals(target, FamilyRouter.ACTIVITY_TYSH_FAMILY_SETTING)) {
            intent.setClass(context, FamilySettingActivity.class);
        } else if (TextUtils.equals(target, FamilyRouter.ACTIVITY_ROOM_MANAGE)) {
            intent.setClass(context, RoomManageActivity.class);
        } else if (TextUtils.equals(target, ACTIVITY_MAP_LOCATION_SETTING)
                || TextUtils.equals(target, ACTIVITY_FAMILY_LOCATION_SETTING)) {
            intent.setClass(context, FamilyMapActivity.class);
        } else {
            // An unknown target starts nothing.
            return;
        }
        intent.putExtras(extras);
        if (context instanceof Activity) {
            // Only a positive request code asks for a result; 0 or a negative code starts the
            // screen plainly.
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // A context that is not an Activity, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK to start an Activity, and no result can come back to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
