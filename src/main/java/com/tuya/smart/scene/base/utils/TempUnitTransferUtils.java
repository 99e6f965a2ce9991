package com.tuya.smart.scene.base.utils;

import java.math.BigDecimal;

/**
 * Shows a temperature data point's raw value (an integer scaled by 10^scale, in the data point's unit)
 * in the user's unit.
 */
public final class TempUnitTransferUtils {
    private static final String FAHRENHEIT = "\u2109";

    private TempUnitTransferUtils() {
    }

    public static String showOriginToTransfer(String originUnit, String showUnit, String originValue, int scale) {
        BigDecimal value = new BigDecimal(originValue).movePointLeft(scale);
        boolean fromF = FAHRENHEIT.equals(originUnit);
        boolean toF = FAHRENHEIT.equals(showUnit);
        if (fromF != toF) {
            double v = value.doubleValue();
            v = toF ? v * 9 / 5 + 32 : (v - 32) * 5 / 9;
            value = new BigDecimal(v).setScale(Math.max(scale, 0), BigDecimal.ROUND_HALF_UP);
        }
        return value.stripTrailingZeros().toPlainString();
    }
}
