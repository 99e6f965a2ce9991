/*
 * Singleton that, once init registers it with the launcher agent, schedules a string-loading task
 * for each newly created activity; the other lifecycle callbacks do nothing.
 */
package com.tuya.smart.dynamic.string;

import android.app.Activity;
import android.os.Looper;

import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.dynamic.string.loader.StringLoadHanlder;

/**
 * @Description: app life cycle
 */
public class AppLifeCycleHelper implements LauncherApplicationAgent.CrossActivityLifecycleCallback {

    public static final class InstanceHolder {
        public static final AppLifeCycleHelper INSTANCE = new AppLifeCycleHelper();
    }

    public static AppLifeCycleHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AppLifeCycleHelper() {
    }

    public void init() {
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(this);
    }

    @Override
    public void onCreated(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // Queued as an idle handler on the calling thread's message queue, so
            // StringLoadHanlder runs only once that queue has no pending messages. A null or
            // finishing activity schedules nothing, and each created activity adds its own
            // handler.
            Looper.myQueue().addIdleHandler(new StringLoadHanlder());
        }
    }

    @Override
    public void onStarted(Activity activity) {

    }

    @Override
    public void onStopped(Activity activity) {

    }

    @Override
    public void onDestroyed(Activity activity) {

    }
}
