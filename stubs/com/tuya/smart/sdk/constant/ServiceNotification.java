// Stand-in for the cloud SDK's com.tuya.smart.sdk.constant.ServiceNotification (not in the first commit):
// the foreground-service notification the app builds at start.
package com.tuya.smart.sdk.constant;

import android.app.Notification;

public class ServiceNotification {
    private static final ServiceNotification INSTANCE = new ServiceNotification();
    private Notification notification;
    private int notificationId = 0x7f0a1000;

    public static ServiceNotification getInstance() {
        return INSTANCE;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
