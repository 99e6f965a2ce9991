/*
 * Creates a view by looking up its interface name in UiKitConfig, loading the mapped class through
 * the app class loader and calling its no-argument constructor. A missing mapping, or any failure
 * to load or construct the class, returns null.
 */
package com.tuya.smart.uikit.internal;

import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.util.AppUtils;
import com.tuya.smart.uikit.BaseView;

public class UiKitViewFactory {
    public static final String TAG = "UiKitViewFactory";

    public static <T extends BaseView> T getViewByName(String interfaceName) {
        UiKitConfig config = UiKitConfig.getInstance();
        String viewClassName = config.getViewClassByName(interfaceName);
        if (TextUtils.isEmpty(viewClassName)) {
            LogUtil.d(TAG, "getViewByInterface name not found: " + interfaceName);
            return null;
        }

        try {
            Class clz = AppUtils.getClassLoader().loadClass(viewClassName);
            Object object = clz.newInstance();
            // An unchecked cast; a class of the wrong type is not caught here and fails only where
            // the caller uses the result as T.
            return (T) object;
        } catch (Throwable e) {
            LogUtil.e(TAG, "getViewByInterface error", e);
        }
        return null;
    }

    /**
     * Has no effect; calls from UiKit.switchTheme change nothing.
     */
    public static void switchTheme(String themeName) {
        //empty
    }
}
