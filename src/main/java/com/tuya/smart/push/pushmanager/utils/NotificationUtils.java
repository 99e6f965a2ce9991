/*
 * Creates Android notification channels for Tuya push on Android O and later.
 * createNotificationChannels walks the parallel arrays in TuyaPushChnnels by index and maps each
 * media type through PlayMediaEnum to a sound file. It then creates one high-importance channel
 * per id with that sound, a fixed vibration pattern, Do Not Disturb bypass and secret lock-screen
 * visibility.
 */
package com.tuya.smart.push.pushmanager.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.api.TuyaPushChnnels;
import com.syteno.stencil.component.media.PlayMediaEnum;

/**
 * 通知
 */
public class NotificationUtils {

    /**
     * This method has no SDK version check of its own, unlike createNotificationChannels, so
     * callers must already be on Android O or later.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(String id, String name,
    int importance, String medialFile) {

            if (TextUtils.isEmpty(id)) {
                return;
            }
            NotificationChannel channel = new NotificationChannel(
                    id, name, importance);
            channel.setSound(Uri.parse(medialFile), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.setVibrationPattern(new long[]{300, 1000, 300, 1000});
            channel.canBypassDnd();
            channel.setBypassDnd(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) MicroContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

    }


    public static void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The loop length comes from channelIds, so channelNames and medialFileTypes need at
            // least as many entries.
            for(int i = 0; i <TuyaPushChnnels.channelIds.length; i ++) {
                String medialFile = PlayMediaEnum.to(TuyaPushChnnels.medialFileTypes[i]).medialFile;
                NotificationUtils.createNotificationChannel(TuyaPushChnnels.channelIds[i], TuyaPushChnnels.channelNames[i], NotificationManager.IMPORTANCE_HIGH, medialFile);
            }

        }
    }
}
