/*
 * Builds a view path prefix for a root view by checking three things in order. First it checks the
 * window type for pop-up panels. Then it checks whether the view is its activity's decor view.
 * Otherwise it checks whether any activity owns the view's context.
 */
package com.tuya.android.tracker.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

/**
 * Names the window a view lives in, as the head of its view path: an activity's own window, a
 * dialog's, or a pop-up's.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    public static String getWindowPrefix(View rootView) {
        if (rootView == null) {
            return "";
        }
        // Only a window root carries WindowManager.LayoutParams. Panel and sub-panel are the types
        // tested here, and this test runs first so such a window is never counted as an activity
        // or a dialog.
        if (rootView.getLayoutParams() instanceof WindowManager.LayoutParams) {
            int type = ((WindowManager.LayoutParams) rootView.getLayoutParams()).type;
            if (type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                    || type == WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL) {
                return "PopupWindow/";
            }
        }
        Activity activity = activityOf(rootView.getContext());
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() == rootView) {
            return "Activity/";
        }
        // A root whose context leads to an activity but which is not that activity's decor view
        // counts as a dialog. With no activity at all the prefix is empty.
        return activity == null ? "" : "Dialog/";
    }

    private static Activity activityOf(Context context) {
        // Follows base contexts until an Activity turns up. A context that is not a
        // ContextWrapper, or null, ends the walk and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
