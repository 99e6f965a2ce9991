/*
 * Small config helpers that split a UI descriptor into package name and UI id, and read BLE flags
 * from resources.
 */
package com.tuya.smart.panelcaller.utils;

import android.content.Context;
import android.util.Pair;

import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.UiInfo;

final public class ConfigUtil {

    public static Pair<String, String> getUiInfos(UiInfo uiInfo){
        // Only the first two underscore-separated parts are kept, so "pkg_ui_x" gives ("pkg",
        // "ui"); a value with no underscore yields one part, and uis[1] then throws
        // ArrayIndexOutOfBoundsException.
        String[] uis = uiInfo.getUi().split("_");
        String packageName = uis[0];
        String uiId = uis[1];
        return new Pair<String, String>(packageName, uiId);
    }

    /**
     * True when either BLE or BLE mesh support is enabled.
     */
    public static boolean hasSupportBLE(Context context) {
        final boolean isNeedBleMeshSupport = context.getResources().getBoolean(R.bool.is_need_blemesh_support);

        return context.getResources().getBoolean(R.bool.is_need_ble_support)
                || isNeedBleMeshSupport;
    }
}
