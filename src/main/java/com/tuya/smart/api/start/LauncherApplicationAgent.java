/*
 * Holds the Application and turns per-activity lifecycle events into app-wide transitions using
 * two counters. setApplication registers a listener on each new application object. That listener
 * calls the registered callbacks only when a counter leaves zero or returns to it. Other methods
 * read package data and post work to the main thread.
 */
package com.tuya.smart.api.start;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.framework.util.AppUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the application and tells the registered callbacks when the app as a whole crosses from
 * one state to another: first activity created, app came to the front (first activity started),
 * app went to the back (last activity stopped), last activity destroyed.
 */
public class LauncherApplicationAgent {

    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private Application mApplication;
    private Application mRegisteredApplication;
    private int mCreatedCount;
    /**
     * Activities started and not yet stopped. Leaving 0 means the app came to the front; returning
     * to 0 means it went to the back.
     */
    private int mStartedCount;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so registering from another thread does not disturb a dispatch already
     * iterating the list.
     */
    private final List<CrossActivityLifecycleCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public void onCreate(Application application) {
        setApplication(application);
    }

    public void setApplication(Application application) {
        if (application == null) {
            return;
        }
        mApplication = application;
        // Registering only for a new application object keeps one listener per application, so
        // repeated init calls do not double-count. The counters restart at zero because the new
        // listener has seen no activity yet.
        if (mRegisteredApplication != application) {
            mRegisteredApplication = application;
            mCreatedCount = 0;
            mStartedCount = 0;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Post-increment: callbacks run only for the activity that moves the count
                    // from 0 to 1.
                    if (mCreatedCount++ == 0) {
                        for (CrossActivityLifecycleCallback callback : mCallbacks) {
                            callback.onCreated(activity);
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // When switching screens, the new activity starts before the old one stops, so
                    // the count goes 1, 2, 1 and no callback fires.
                    if (mStartedCount++ == 0) {
                        for (CrossActivityLifecycleCallback callback : mCallbacks) {
                            callback.onStarted(activity);
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // The check at zero keeps a stop without a matching start, for example after a
                    // counter reset, from driving the count negative. Callbacks run when the count
                    // drops to 0.
                    if (mStartedCount > 0 && --mStartedCount == 0) {
                        for (CrossActivityLifecycleCallback callback : mCallbacks) {
                            callback.onStopped(activity);
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (mCreatedCount > 0 && --mCreatedCount == 0) {
                        for (CrossActivityLifecycleCallback callback : mCallbacks) {
                            callback.onDestroyed(activity);
                        }
                    }
                }
            });
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    public boolean isMainProcess() {
        // Answers true when no application is set or the process name is empty. Otherwise the
        // process counts as main only if its name equals the package name.
        if (mApplication == null) {
            return true;
        }
        String processName = AppUtils.getProcessName(mApplication);
        return TextUtils.isEmpty(processName) || TextUtils.equals(processName, mApplication.getPackageName());
    }

    public String getAppVersion() {
        PackageInfo info = packageInfo();
        // Empty when no application is set or the package lookup failed.
        return info == null ? "" : info.versionName;
    }

    public String getAppName() {
        if (mApplication == null) {
            return "";
        }
        return String.valueOf(mApplication.getApplicationInfo().loadLabel(mApplication.getPackageManager()));
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable finishes before this method returns. From any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private PackageInfo packageInfo() {
        if (mApplication == null) {
            return null;
        }
        try {
            return mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
