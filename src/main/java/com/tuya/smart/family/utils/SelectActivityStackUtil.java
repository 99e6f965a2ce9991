/*
 * Keeps a process-wide list of weakly held activities so a chain of selection screens can be
 * closed at once. attachActivity registers each activity at most once, and finishActivity later
 * finishes them all on a background thread and empties the list. Both lock the
 * SelectActivityStackUtil class monitor, so registration and teardown do not interleave.
 */
package com.tuya.smart.family.utils;

import android.app.Activity;

import com.tuya.smart.asynclib.schedulers.ThreadEnv;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SelectActivityStackUtil {
    public static final String TAG = "SelectActivityStackUtil";
    /**
     * Weak references let an activity destroyed without finishActivity be collected; cleared
     * references are skipped when finishing.
     */
    public static ArrayList<WeakReference<Activity>> activityStack = new ArrayList<>();

    public static synchronized void attachActivity(Activity activity) {
        WeakReference<Activity> wr = new WeakReference<>(activity);
        int index = -1;
        for (int i = 0; i < activityStack.size(); i++) {
            // Compared by identity, so an activity already registered is not added again.
            if (activityStack.get(i) != null && activityStack.get(i).get() == activity) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            activityStack.add(wr);
        }
    }

    public static void finishActivity() {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                synchronized (SelectActivityStackUtil.class) {
                    int size = activityStack.size();
                    // Walks from the end so the most recently attached activity finishes first; an
                    // exception from one activity does not stop the rest.
                    for (int i = size - 1; i >= 0; i--) {
                        try {
                            WeakReference<Activity> wr = activityStack.get(i);
                            if (wr != null && wr.get() != null) {
                                wr.get().finish();
                            }
                        } catch (Exception e) {
                        }
                    }
                    activityStack.clear();
                }
            }
        });
    }

    public static final class TuyaExecutor {
        public static TuyaExecutor sInstance = new TuyaExecutor();

        public static TuyaExecutor getInstance() {
            return sInstance;
        }

        public void excutorCallerRunsPolicy(Runnable runnable) {
            ThreadEnv.computation().execute(runnable);
        }
    }
}
