package com.tuya.smart.scene.base.utils;

import com.syteno.stencil.bean.SchemaExt;

import java.util.Map;

/**
 * Data points a device shows as a percentage: "percent" counts 0..100 % over min..max, "percent1" counts
 * 1..100 % over min..max.
 */
public class PercentUtils {
    public static final String INPUT_STYLE_PERCENT = "percent";
    public static final String INPUT_STYLE_PERCENT_1 = "percent1";

    public static boolean isPercent(Map<String, SchemaExt> schemaMap, String dpId) {
        SchemaExt ext = schemaMap == null ? null : schemaMap.get(dpId);
        return ext != null && INPUT_STYLE_PERCENT.equals(ext.getInputStyle());
    }

    public static boolean isPercent1(Map<String, SchemaExt> schemaMap, String dpId) {
        SchemaExt ext = schemaMap == null ? null : schemaMap.get(dpId);
        return ext != null && INPUT_STYLE_PERCENT_1.equals(ext.getInputStyle());
    }

    /** The value as "0%".."100%" of min..max. */
    public static String getPercent(int value, int min, int max) {
        if (max <= min) {
            return "0%";
        }
        return Math.round((value - min) * 100f / (max - min)) + "%";
    }

    /** The value as "1%".."100%" of min..max. */
    public static String getPercentFromOne(int value, int min, int max) {
        if (max <= min) {
            return "1%";
        }
        return (1 + Math.round((value - min) * 99f / (max - min))) + "%";
    }

    /** A percentage (0..100) back to the value in min..max. */
    public static int percentToValue(int percent, int min, int max) {
        return min + Math.round(percent * (max - min) / 100f);
    }

    /** A percentage (1..100) back to the value in min..max. */
    public static int percentToValueFromOne(int percent, int min, int max) {
        return min + Math.round((percent - 1) * (max - min) / 99f);
    }
}
