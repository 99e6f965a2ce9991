/*
 * Creates a low-importance notification channel and builds a notification on that channel whose
 * tap opens an activity through the app's router action. The channel name is read from application
 * resources when the class is first loaded, so MicroContext must already hold the application by
 * then. On API 26 and above, createNotificationChannel has to run before a notification from
 * getNotification is posted, since a notification on an unregistered channel is not shown.
 */
package com.tuya.smart.push.keeplive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.keep_alive.R;

import org.jetbrains.annotations.NotNull;

import unnamed.PendingIntentMonitor;

public class KeepAliveNotificationHelper {
    /**
     * The same id names the channel in createNotificationChannel and in the builder, so the two
     * must stay equal.
     */
    public static final String KEEP_ALIVE_Notification_CHANNEL = "default_channel";
    public static final String KEEP_ALIVE_Notification_CHANNEL_NAME = MicroContext.getApplication().getString(R.string.push_channel_default);

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(KEEP_ALIVE_Notification_CHANNEL, KEEP_ALIVE_Notification_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) MicroContext.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Calling this again with the same id does not add a second channel.
            notificationManager.createNotificationChannel(channel);
        }
    }

    @NotNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification getNotification(@NotNull Context context) {
        Notification.Builder builder = new Notification.Builder(context, KEEP_ALIVE_Notification_CHANNEL);
        // The action is implicit; setPackage limits resolution to this app's own activities.
        Intent nfIntent = new Intent("com.tuya.smart.action.router");
        nfIntent.setPackage(MicroContext.getApplication().getPackageName());
        // PendingIntentMonitor is called before and after getActivity with exactly the same
        // arguments.
        PendingIntentMonitor.beforeGetActivity(context, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE);
        // Request code 0 with no update flag means equal intents yield the same PendingIntent;
        // FLAG_IMMUTABLE stops senders from filling in the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntentMonitor.afterGetActivity(pendingIntent, context, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pendingIntent) // 设置PendingIntent
                .setContentTitle(MicroContext.getApplication().getString(R.string.ty_keep_alive_notification_title)) // 设置下拉列表里的标题
                .setSmallIcon(R.drawable.ic_launcher_48) // 设置状态栏内的小图标
                .setContentText(MicroContext.getApplication().getString(R.string.ty_keep_alive_notification_content)) // 设置上下文内容
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间

        Notification notification = builder.build(); // 获取构建好的Notification
        return notification;
    }
}
