/*
 * Turns a backup-related action string into the launch of the matching screen. Each branch builds
 * an explicit Intent for one activity, copies every extra from the bundle into it, and starts it
 * through ActivityLauncher with the context cast to Activity. The backup and device-restore
 * screens pass false as the launcher's last argument; the control, group, scene and
 * scene-band-panel restore screens pass true. An action matching no constant starts nothing.
 */
package com.tuya.smart.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.backup.activity.BackupActivity;
import com.tuya.smart.backup.activity.RestoreControlActivity;
import com.tuya.smart.backup.activity.RestoreDeviceActivity;
import com.tuya.smart.backup.activity.RestoreGroupActivity;
import com.tuya.smart.backup.activity.RestoreSceneActivity;
import com.tuya.smart.backup.activity.RestoreSceneBandPanelActivity;

import unnamed.ActivityLauncher;

public class BackupApp extends ModuleApp {

    public static final String TAG = "BackupApp";

    @Override
    public void route(Context ctx, String action, Bundle bundle, int requestCode) {
        // TextUtils.equals accepts null, so a null action passes through every branch without
        // error and opens nothing.
        if (TextUtils.equals(action, BackupRouter.ACTION_BACK_UP)) {
            Intent intent = new Intent(ctx, BackupActivity.class);
            intent.putExtras(bundle);
            // The cast requires ctx to be an Activity; any other Context type throws
            // ClassCastException here and in every branch below.
            ActivityLauncher.startActivity((Activity) ctx, intent, 3, false);
        } else if (TextUtils.equals(action, BackupRouter.ACTION_RESTORE_DEVICE)) {
            Intent intent = new Intent(ctx, RestoreDeviceActivity.class);
            intent.putExtras(bundle);
            ActivityLauncher.startActivity((Activity) ctx, intent, 3, false);
        } else if (TextUtils.equals(action, BackupRouter.ACTION_RESTORE_CONTROL)) {
            Intent intent = new Intent(ctx, RestoreControlActivity.class);
            intent.putExtras(bundle);
            ActivityLauncher.startActivity((Activity) ctx, intent, 3, true);
        } else if (TextUtils.equals(action, BackupRouter.ACTION_RESTORE_GROUP)) {
            Intent intent = new Intent(ctx, RestoreGroupActivity.class);
            intent.putExtras(bundle);
            ActivityLauncher.startActivity((Activity) ctx, intent, 3, true);
        } else if (TextUtils.equals(action, BackupRouter.ACTION_RESTORE_SCENE)) {
            Intent intent = new Intent(ctx, RestoreSceneActivity.class);
            intent.putExtras(bundle);
            ActivityLauncher.startActivity((Activity) ctx, intent, 3, true);
        } else if (TextUtils.equals(action, BackupRouter.ACTION_RESTORE_SCENE_BAND_PANEL)) {
            Intent intent = new Intent(ctx, RestoreSceneBandPanelActivity.class);
            intent.putExtras(bundle);
            ActivityLauncher.startActivity((Activity) ctx, intent, 3, true);
        }
    }
}
