/*
 * Connects an activity's launch intent to HomeRouter and maps home-module targets to tab names.
 */
package com.tuya.smart.hometab.route;

import android.app.Activity;
import android.content.Intent;

public class RouterUtils {

    /**
     * Does nothing when HomeRouter.parser finds no route, which includes a null intent.
     */
    public static void route(Activity activity, Intent intent) {
        HomeRouter route = HomeRouter.parser(intent);
        if (route != null) {
            route.route(activity);
        }
    }

    /**
     * Maps in two steps, target to index and then index to tab name, so devList and panel both
     * give ty_device. Any other target leaves the index at -1 and returns an empty string. target
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    public static String getTabByTarget(String target) {
        int index = -1;
        switch (target) {
            case "devList":
                index = 0;
                break;
            case "panel":
                index= 1;
                break;
            case "profiles":
                index= 2;
                break;
            case "smartScene":
                index= 3;
                break;
            case "oem_mall_index":
                index= 4;
                break;
        }
        String tab = "";
        switch (index) {
            case 0:
            case 1:
                tab = "ty_device";
                break;
            case 2:
                tab = "ty_personal";
                break;
            case 3:
                tab = "ty_scene";
                break;
            case 4:
                tab = "mall";
                break;
        }
        return tab;
    }
}
