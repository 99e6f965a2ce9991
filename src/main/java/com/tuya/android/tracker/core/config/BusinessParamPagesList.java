/*
 * Holds a fixed list of page class names and reports whether a page is on it. ignore additionally
 * requires that the activity tracker has no business map, that is, getBusinessMap returns null.
 */
package com.tuya.android.tracker.core.config;

import com.tuya.android.tracker.core.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

public class BusinessParamPagesList {

    public static List<String> BLACK_LIST = new ArrayList<>();

    static {
        BLACK_LIST.add("com.tuya.smart.deviceconfig.base.fragment.ConfigProgressFragment");
        BLACK_LIST.add("com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity");
    }

    public static boolean ignore(String pageName) {
        return BLACK_LIST.contains(pageName) && ActivityTracker.getInstance().getBusinessMap() == null;
    }

    public static boolean inBlackList(String pageName) {
        return BLACK_LIST.contains(pageName);
    }

}
