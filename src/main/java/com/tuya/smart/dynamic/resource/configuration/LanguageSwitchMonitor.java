/*
 * Tracks live activities and restarts the whole process when the locale changes.
 * registerConfigurationChangedListener needs an available application. It wires activity creation
 * and destruction into a shared list of weak references and adds a configuration callback. On a
 * language or country change, that callback finishes the tracked activities and kills the process.
 */
package com.tuya.smart.dynamic.resource.configuration;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class LanguageSwitchMonitor {

    /**
     * Weak references let a listed activity still be collected; cleared entries are skipped by the
     * loops below.
     */
    public static LinkedList<WeakReference<Activity>> activityStack = new LinkedList<>();

    public static void attachActivity(Activity activity) {
        WeakReference<Activity> ref = new WeakReference<>(activity);
        int index = activityStack.indexOf(ref);
        if (index == -1) {
            activityStack.add(ref);
        }
    }

    public static void detachActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activityStack.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> ref = it.next();
            // Removes every entry that points at this activity and leaves cleared references in
            // place.
            if (ref != null && ref.get() != null && ref.get() == activity) {
                it.remove();
            }
        }
    }

    public static void finishAllActivity() {
        for (WeakReference<Activity> ref : activityStack) {
            // Only activities still alive and not already finishing or destroyed are asked to
            // finish; finishAffinity also finishes the activities below them in the task with the
            // same affinity.
            if (ref != null && ref.get() != null && !ref.get().isFinishing() && !ref.get().isDestroyed()) {
                ref.get().finishAffinity();
            }
        }
    }

    public static void registerConfigurationChangedListener() {
        Application application = MicroContext.getApplication();
        if (application != null) {
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    Locale locale = getLocale(application.getResources().getConfiguration());
                    Locale newLocale = getLocale(newConfig);
                    // Restarts when the new primary language differs from the default language, or
                    // when its language or country differs from the application's current
                    // resources configuration; a null new locale never restarts. Example: app on
                    // en-US and new config en-GB gives matching languages but different countries,
                    // so restartApp runs.
                    if (newLocale != null
                            &&(!TextUtils.equals(Locale.getDefault().getLanguage(), newLocale.getLanguage()) // 系统语言变更
                            || !TextUtils.equals(locale.getLanguage(), newLocale.getLanguage()) // 应用语言变更
                            || !TextUtils.equals(locale.getCountry(), newLocale.getCountry())) // 地区变更
                    ) {
                        restartApp();
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });

            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    LanguageSwitchMonitor.attachActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    LanguageSwitchMonitor.detachActivity(activity);
                }
            });
        }
    }

    public static Locale getLocale(Configuration configuration) {
        // From API 24 the first entry of the locale list is the primary locale; older versions
        // expose a single locale field.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? configuration.getLocales().get(0)
                : configuration.locale;
    }

    public static void restartApp() {
        // Activities are finished before the process is killed; System.exit runs only if
        // killProcess returns.
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
