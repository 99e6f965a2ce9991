/*
 * Shared keys and fixed values for the dashboard: a cache key, a grid size of 3, preference keys
 * for temperature, pressure and wind-speed units, and the codes 1 for Celsius and 2 for
 * Fahrenheit.
 */
package com.tuya.smart.dashboard.constant;

public final class Constant {

    /**
     * GetDeviceDetailsModel stores the raw device-list response under this key.
     */
    public final static String DASHBOARD_CACHE = "dashboardcache";
    public final static int GRID_SIZE = 3;
    public static final String TEMP_UNIT = "tempUnit";
//    气压
    public static final String PRESSURE_UNI = "pressureUnit";
//    风速
    public static final String WINDSPEED_UNIT = "windspeedUnit";

    public static final int CELSIUS_TEMPERATURE_CODE = 1;
    public static final int Fahrenheit_TEMPERATURE_CODE = 2;

}
