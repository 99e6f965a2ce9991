package com.tuya.smart.push.pushmanager;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.push.pushalarm.PushAlarmApp;
import com.tuya.smart.push.pushmanager.manager.PushHelper;
import com.tuya.smart.push.pushmanager.utils.NotificationUtils;

/**
 * Step of the tab-launcher pipeline (the user is in, the home screen is up): makes the notification
 * channels, listens for pushed alarms and registers the push channels (PushHelper).
 */
public class PushStartTask extends AbstractPipeLineRunnable {
    public static PushAlarmApp sPushAlarmApp;

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NotificationUtils.createNotificationChannels();
                if (sPushAlarmApp == null) {
                    sPushAlarmApp = new PushAlarmApp();
                    sPushAlarmApp.registerCallBack();
                }
                PushHelper.getInstance().initPush();
            }
        });
    }
}
