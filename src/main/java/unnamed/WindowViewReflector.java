/*
 * Finds the on-screen View that shows a given MenuItem. The code reads the platform window
 * manager's list of root views through reflection, searches popup roots first and then the rest,
 * and walks each tree depth-first. initReflection fills the static fields once. Any lookup that
 * fails leaves its field null or false, and later calls then fall back or come back empty. For
 * example, if no window manager instance is found, the root views are replaced by one Activity
 * decor view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import com.sensorsdata.analytics.android.sdk.util.AppStateTools;
import com.sensorsdata.analytics.android.sdk.util.SAViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WindowViewReflector {

    /**
     * This is set after the first run whether or not the lookups succeeded, so a failed lookup is
     * never retried.
     */
    public static boolean initialized = false;

    public static Class decorViewClass;
    public static Class popupViewClass;

    public static Field viewsField;
    public static Object windowManagerInstance;
    /**
     * At most one of these two flags is set, based on the declared type of mViews. If neither is
     * set, getAllRootViews returns an empty array.
     */
    public static boolean viewsAreList;
    public static boolean viewsAreArray;

    public static Class<?> listMenuItemClass;
    public static Method getItemDataMethod;

    /**
     * Null entries are removed and order is kept, so [a, null, b] becomes [a, b]. An empty input
     * gives an empty array.
     */
    public static View[] compactViews(View[] allViews) {
        List<View> result = new ArrayList<View>(allViews.length);
        System.currentTimeMillis();
        for (View view : allViews) {
            if (view != null) {
                result.add(view);
            }
        }
        View[] finalResult = new View[result.size()];
        result.toArray(finalResult);
        return finalResult;
    }

    /**
     * Returns the first match in depth-first pre-order, going through children in index order, or
     * null if nothing matches. A view that is not a ViewGroup only checks itself.
     */
    public static View findMenuItemView(View parent, MenuItem targetItem) throws InvocationTargetException, IllegalAccessException {
        if (SAViewUtils.l(targetItem)) {
            int id = targetItem.getItemId();
            // A home-id item can match its Toolbar's navigation button. This happens only when
            // parent is an ImageButton and it is the same reference as the mNavButtonView read
            // through ReflectionHelper; the three Toolbar class names are passed for that lookup.
            if (id == android.R.id.home && SAViewUtils.r(parent.getParent()) && parent instanceof ImageButton) {
                String[] paths = new String[]{"android.support.v7.widget.Toolbar", "androidx.appcompat.widget.Toolbar", "android.widget.Toolbar"};
                View homeView = (View) ReflectionHelper.getFieldValue(paths, parent.getParent(), "mNavButtonView");
                if (homeView != null && homeView == parent) {
                    return parent;
                }
            }
        }
        Object menuItemData = getMenuItemData(parent);
        // The match is by reference, not equals.
        if (menuItemData == targetItem) {
            return parent;
        }
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                View view = findMenuItemView(((ViewGroup) parent).getChildAt(i), targetItem);
                if (view != null) {
                    return view;
                }
            }
            return null;
        }
        return null;
    }

    @SuppressLint({"RestrictedApi"})
    public static Object getMenuItemData(View child) throws InvocationTargetException, IllegalAccessException {
        // This needs an exact class match. If the lookup failed, listMenuItemClass is null and
        // this branch never applies, because getClass() is never null.
        if (child.getClass() == listMenuItemClass) {
            return getItemDataMethod.invoke(child);
        }
        if (SAViewUtils.m(child) || SAViewUtils.p(child) || SAViewUtils.n(child)) {
            return SAViewUtils.c(child);
        }
        return null;
    }

    public static View[] getAllRootViews() {
        View[] resultNull = new View[0];
        // In the fallback, decorView stays null when the window is not active. This path returns
        // before compactViews, so the array can hold a null entry.
        if (windowManagerInstance == null) {
            Activity topActivity = AppStateTools.d().c();
            View decorView = null;
            if (topActivity != null) {
                Window window = topActivity.getWindow();
                if (window.isActive()) {
                    decorView = window.getDecorView();
                }
            }
            return topActivity != null ? new View[]{decorView} : resultNull;
        }
        // Any reflection failure is caught and the empty array is kept.
        try {
            View[] tempResult = null;
            if (viewsAreList) {
                ArrayList<View> viewList = (ArrayList) viewsField.get(windowManagerInstance);
                // Passing the zero-length array makes toArray allocate one of the right size.
                tempResult = viewList.toArray(resultNull);
            } else if (viewsAreArray) {
                tempResult = (View[]) viewsField.get(windowManagerInstance);
            }
            if (tempResult != null) {
                resultNull = tempResult;
            }
        } catch (Exception e) {
        }
        return compactViews(resultNull);
    }

    public static void initReflection() {
        if (!initialized) {
            // For example, API 17 and above read WindowManagerGlobal.sDefaultWindowManager, API 13
            // to 16 read WindowManagerImpl.sWindowManager, and older versions read mWindowManager.
            String className = Build.VERSION.SDK_INT >= 17 ? "android.view.WindowManagerGlobal" : "android.view.WindowManagerImpl";
            String fieldName = Build.VERSION.SDK_INT >= 17 ? "sDefaultWindowManager" : Build.VERSION.SDK_INT >= 13 ? "sWindowManager" : "mWindowManager";
            try {
                Class<?> windowManager = Class.forName(className);
                viewsField = windowManager.getDeclaredField("mViews");
                Field fInstance = windowManager.getDeclaredField(fieldName);
                viewsField.setAccessible(true);
                if (viewsField.getType() == ArrayList.class) {
                    viewsAreList = true;
                } else if (viewsField.getType() == View[].class) {
                    viewsAreArray = true;
                }
                fInstance.setAccessible(true);
                // The field is static, so it is read with a null receiver. If an earlier step
                // throws, the fields already set stay set and windowManagerInstance stays null.
                windowManagerInstance = fInstance.get(null);
            } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException e) {
            }
            // Each group of lookups has its own try block, so one failure does not skip the
            // others.
            try {
                listMenuItemClass = Class.forName("com.android.internal.view.menu.ListMenuItemView");
                Class<?> menuViewItemClass = Class.forName("com.android.internal.view.menu.MenuView$ItemView");
                getItemDataMethod = menuViewItemClass.getDeclaredMethod("getItemData", new Class[0]);
            } catch (ClassNotFoundException | NoSuchMethodException e2) {
            }
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 23 and above the nested PhoneWindow$DecorView is tried first, then
                    // the standalone DecorView class.
                    try {
                        decorViewClass = Class.forName("com.android.internal.policy.PhoneWindow$DecorView");
                    } catch (ClassNotFoundException e) {
                        decorViewClass = Class.forName("com.android.internal.policy.DecorView");
                    }
                } else {
                    decorViewClass = Class.forName("com.android.internal.policy.impl.PhoneWindow$DecorView");
                }
            } catch (ClassNotFoundException e3) {
            }
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    popupViewClass = Class.forName("android.widget.PopupWindow$PopupDecorView");
                } else {
                    popupViewClass = Class.forName("android.widget.PopupWindow$PopupViewContainer");
                }
            } catch (ClassNotFoundException e2) {
            }
            initialized = true;
        }
    }

    public static View findViewByMenuItem(MenuItem menuItem) {
        // A null item returns before any reflection runs.
        if (menuItem == null) {
            return null;
        }
        initReflection();
        View[] rootViews = getAllRootViews();
        try {
            // Popup windows are searched first, then all other root views
            for (View rootView : rootViews) {
                if (rootView.getClass() == popupViewClass) {
                    View ret = findMenuItemView(rootView, menuItem);
                    if (ret != null) {
                        return ret;
                    }
                }
            }
            // The second pass skips popup roots, because they were already searched in the first
            // pass.
            for (View rootView2 : rootViews) {
                if (rootView2.getClass() != popupViewClass) {
                    View ret2 = findMenuItemView(rootView2, menuItem);
                    if (ret2 != null) {
                        return ret2;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isDecorOrPopupClass(Class objClass) {
        // Reflection is set up lazily, so this can be called before findViewByMenuItem.
        if (!initialized) {
            initReflection();
        }
        return objClass == decorViewClass || objClass == popupViewClass;
    }
}
