/*
 * Stores and reads the chosen pressure and wind speed units in the key-value cache, and forwards
 * temperature unit choices to TempUnitHelper.
 */
package com.tuya.smart.dashboard.utils;

import android.text.TextUtils;

import unnamed.KeyValueCache;
import unnamed.TempUnitHelper;

public final class UnitUtils {

    public static String getPressureUnitNum() {
        String value = KeyValueCache.get("pressureUnit");
        // An empty or missing stored value is reported as null.
        return TextUtils.isEmpty(value) ? null : value;
    }

    public static String getWindSpeedUnit() {
        String value = KeyValueCache.get("windspeedUnit");
        return TextUtils.isEmpty(value) ? null : value;
    }


    public static void setPressureUnitNum(String unitNum) {
        KeyValueCache.put("pressureUnit", unitNum);
    }

    public static void setWindSpeedUnitNum(String unitNum) {
        KeyValueCache.put("windspeedUnit", unitNum);
    }

    /**
     * Accepts either the helper's constants or the °F and °C symbols; any other value leaves the
     * current unit unchanged.
     */
    public static void setTempUnitProxy(String unit) {
        if (TempUnitHelper.UNIT_FAHRENHEIT.equals(unit) || "°F".equals(unit)) {
            TempUnitHelper.setUnit(TempUnitHelper.UNIT_FAHRENHEIT);
        } else if (TempUnitHelper.UNIT_CELSIUS.equals(unit) || "°C".equals(unit)) {
            TempUnitHelper.setUnit(TempUnitHelper.UNIT_CELSIUS);
        }
    }

}
