/*
 * Public entry point that creates configured views by interface class or name and forwards theme
 * switches, delegating everything to UiKitViewFactory.
 */
package com.tuya.smart.uikit;

import com.tuya.smart.uikit.internal.UiKitViewFactory;

public class UiKit {

    public static <T extends BaseView> T getViewByClass(Class clz) {
        return getViewByName(clz.getName());
    }

    public static <T extends BaseView> T getViewByName(String interfaceName) {
        return UiKitViewFactory.getViewByName(interfaceName);
    }

    public static void switchTheme(String themeName) {
        UiKitViewFactory.switchTheme(themeName);
    }
}
