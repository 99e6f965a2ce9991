// Stand-in for the cloud SDK's entry com.tuya.smart.android.base.TuyaSmartSdk (not in the first commit):
// holds the Application and the SDK event bus.
package com.tuya.smart.android.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import standin.cloud.EventBus;

public class TuyaSmartSdk {
    private static Application application;
    private static final EventBus EVENT_BUS = new EventBus();

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }

    public static boolean isDebug() {
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static double latitude;
    private static double longitude;

    /** The phone's last known position (0 until a location is set). */
    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLatLong(double lat, double lon) {
        latitude = lat;
        longitude = lon;
    }
}
