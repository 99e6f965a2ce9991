package com.tuya.smart.uispecs.component.util;

/** A value of min..max as a percent (0..100 or 1..100) and back; a value with its decimal places. */
public final class PercentUtils {
    private PercentUtils() {
    }

    public static int valueToPercent(int value, int min, int max) {
        if (max <= min) {
            return 0;
        }
        return Math.round((value - min) * 100f / (max - min));
    }

    public static int valueToPercentFromOne(int value, int min, int max) {
        if (max <= min) {
            return 1;
        }
        return 1 + Math.round((value - min) * 99f / (max - min));
    }

    public static int percentToValue(int percent, int min, int max) {
        return com.tuya.smart.scene.base.utils.PercentUtils.percentToValue(percent, min, max);
    }

    public static int percentToValueFromOne(int percent, int min, int max) {
        return com.tuya.smart.scene.base.utils.PercentUtils.percentToValueFromOne(percent, min, max);
    }

    /** The value with scale decimal places (125, 1 -> 12.5). */
    public static double subZeroAndDot(int value, int scale) {
        return new java.math.BigDecimal(value).movePointLeft(scale).doubleValue();
    }
}
