// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.NotificationHelper (not in the first
// commit): builds a notification on its channel.
package com.tuya.smart.android.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    public static class Builder {
        private final Context context;
        private String channelId = "default";
        private String channelName = "default";
        private int smallIcon;
        private int largeIcon;
        private boolean autoCancel = true;
        private CharSequence title;
        private CharSequence text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setSmallIconRes(int res) {
            this.smallIcon = res;
            return this;
        }

        public Builder setLargeIconRes(int res) {
            this.largeIcon = res;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Notification build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.createNotificationChannel(new NotificationChannel(channelId, channelName,
                            NotificationManager.IMPORTANCE_LOW));
                }
            }
            NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(autoCancel);
            if (smallIcon != 0) {
                b.setSmallIcon(smallIcon);
            }
            if (largeIcon != 0) {
                b.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
            }
            return b.build();
        }
    }
}
