// Stand-in for the analytics SDK's view helpers com.sensorsdata.analytics.android.sdk.util.SAViewUtils
// (com.sensorsdata.analytics.android:common, not served here), under the minified names unnamed.WindowViewReflector
// calls: whether a menu item is the navigation (home) item (l), whether a view parent is a toolbar (r), whether a
// view is one of AppCompat's menu item views: action-bar item (m), overflow-list item (p), any other (n), and the
// menu item such a view shows (c).
package com.sensorsdata.analytics.android.sdk.util;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuView;

public final class SAViewUtils {
    private SAViewUtils() {
    }

    public static boolean l(MenuItem item) {
        return item != null && item.getItemId() == android.R.id.home;
    }

    public static boolean r(Object parent) {
        return parent instanceof androidx.appcompat.widget.Toolbar || parent instanceof android.widget.Toolbar;
    }

    public static boolean m(View view) {
        return view instanceof ActionMenuItemView;
    }

    public static boolean p(View view) {
        return view instanceof ListMenuItemView;
    }

    public static boolean n(View view) {
        return view instanceof MenuView.ItemView;
    }

    public static Object c(View view) {
        return view instanceof MenuView.ItemView ? ((MenuView.ItemView) view).getItemData() : null;
    }
}
