/*
 * Decides whether to offer the user a way to turn notifications on, shows the confirm-or-cancel
 * dialog, and remembers a refusal in KeyValueCache. permissionCheck is the single entry point, and
 * only the cancel button writes state.
 */
package com.tuya.smart.hometab.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.tuya.smart.hometab.R;
import com.tuya.smart.push.api.NotificationPermissionService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.KeyValueCache;

/**
 * When the app may not post notifications, asks once (until the user allows them or declines)
 * whether to open the app's notification settings.
 */
public class NotificationPermissionServiceImpl extends NotificationPermissionService {

    /**
     * Cache key that is set to true only from onCancel and is never cleared here. Once the user
     * declines, every later check returns early, even while notifications stay off.
     */
    public static final String KEY_DECLINED = "notification_permission_declined";

    @Override
    public void permissionCheck(final Activity activity) {
        // The early return covers a missing or finishing activity, notifications already enabled,
        // and an earlier refusal. The dialog appears only when all three are false.
        if (activity == null || activity.isFinishing()
                || NotificationManagerCompat.from(activity).areNotificationsEnabled()
                || KeyValueCache.getBoolean(KEY_DECLINED)) {
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                activity.getString(R.string.home_notification_title),
                activity.getString(R.string.home_notification_content),
                activity.getString(R.string.home_notification_open),
                activity.getString(R.string.ty_cancel),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // Confirming does not set KEY_DECLINED. If the user opens the settings
                        // page but leaves notifications off, the next permissionCheck shows the
                        // dialog again.
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        // Devices without a notification-settings screen throw
                        // ActivityNotFoundException. The exception is swallowed, so confirming
                        // then just does nothing.
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        // Cancel is the only path that stops future prompts.
                        KeyValueCache.putBoolean(KEY_DECLINED, true);
                        return true;
                    }
                });
    }
}
