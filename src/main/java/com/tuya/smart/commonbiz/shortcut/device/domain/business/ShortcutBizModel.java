/*
 * Requests a pinned launcher shortcut for any params and leaves only the launch intent to
 * subclasses. createPinShortcut builds a ShortcutInfoCompat from the params' id, icon, label and
 * makeLauncherIntent. It wraps the caller's callback intent in a broadcast PendingIntent and
 * passes both to requestPinShortcutCompat. On Android O and later that helper uses
 * ShortcutManager. On older versions it sends the legacy INSTALL_SHORTCUT broadcast and fires the
 * callback itself once the ordered broadcast finishes. Any exception becomes a false result.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.business;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ShortcutManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.IconCompat;

import com.tuya.smart.commonbiz.shortcut.Contract;
import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;

import unnamed.IntentHelper;
import androidx.core.content.pm.ShortcutInfoCompat;
import unnamed.ShortcutSupport;

public abstract class ShortcutBizModel implements Contract.BizModel {

    public static final String TAG = "ShortcutBizModel";

    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String EXTRA_KEY_DUPLICATE = "duplicate";

    public abstract Intent makeLauncherIntent(
            @NonNull Context context,
            @NonNull IShortcutPlugin.Params params);

    /**
     * Legacy launcher request: the shortcut's label, icon and launch intent travel as extras, and
     * duplicate set to false asks the launcher not to add a second copy.
     */
    private Intent createIntentBelowAndroidO(@NonNull Context context,
                                             @NonNull IShortcutPlugin.Params params) {
        final Intent intent = new Intent(ACTION_INSTALL_SHORTCUT);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, params.getLabel());
        intent.putExtra(EXTRA_KEY_DUPLICATE, false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, params.icon());
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, makeLauncherIntent(context, params));
        return intent;
    }

    private boolean requestPinShortcutCompat(@NonNull Context context,
                                             @NonNull ShortcutInfoCompat info,
                                             @Nullable final IntentSender callback,
                                             @NonNull IShortcutPlugin.Params params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // success stays false if the manager is unavailable or the request throws, so both
            // cases report failure to the caller.
            boolean success = false;
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null) {
                try {
                    success = manager.requestPinShortcut(info.toShortcutInfo(), callback);
                } catch (Throwable throwable) {
                    // pin request rejected, report failure
                }
            }
            return success;
        } else if (!ShortcutSupport.isSupported(context)) {
            return false;
        } else {
            final Intent intent = createIntentBelowAndroidO(context, params);

            if (callback == null) {
                context.sendBroadcast(intent);
            } else {
                // This receiver is the ordered broadcast's final receiver, so it runs after every
                // other receiver and then fires the caller's IntentSender to signal completion.
                final BroadcastReceiver callbackReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        IntentHelper.logBroadcastReceive(this, context, intent);

                        try {
                            callback.sendIntent(context, 0, null, null, null);
                        } catch (IntentSender.SendIntentException ignored) {
                            // callback target is gone, nothing to notify
                        }
                    }
                };

                context.sendOrderedBroadcast(intent, null, callbackReceiver, null, -1,
                        null, null);
            }
            return true;
        }
    }

    @Override
    public boolean createPinShortcut(@NonNull IShortcutPlugin.Params params,
                                     @NonNull Intent callbackIntent) {
        boolean request = false;
        try {
            final Context context = params.getOwnerContext();
            if (ShortcutSupport.isSupported(context)) {
                final ShortcutInfoCompat.Builder builder =
                        new ShortcutInfoCompat.Builder(context, params.shortcutId())
                                .setIcon(IconCompat.createWithBitmap(params.icon()))
                                .setShortLabel(params.getLabel())
                                .setLongLabel(params.getLabel())
                                .setIntent(makeLauncherIntent(context, params));

                final ShortcutInfoCompat pinnedShortcutInfo = builder.build();

                // With a fixed request code of 0, FLAG_UPDATE_CURRENT reuses one PendingIntent and
                // replaces its extras with the latest callback intent. Android S and later require
                // an explicit mutability flag, hence FLAG_IMMUTABLE there.
                int requestCode = 0;
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
                    flags = flags | PendingIntent.FLAG_IMMUTABLE;
                }

                IntentHelper.logPendingIntent(context, requestCode, callbackIntent, flags);

                PendingIntent callback = PendingIntent.getBroadcast(
                        context, requestCode,
                        callbackIntent, flags);

                IntentHelper.logPendingIntentCreated(callback, context, requestCode, callbackIntent, flags);

                // Its IntentSender lets both the ShortcutManager call and the legacy final
                // receiver fire the same PendingIntent.
                request = requestPinShortcutCompat(context, pinnedShortcutInfo, callback.getIntentSender(), params);

            }
        } catch (Throwable e) {
            // any failure means the shortcut was not requested
        }

        // False when pin support is missing, when the request is rejected, or when any step,
        // including icon creation, throws.
        return request;
    }

}
