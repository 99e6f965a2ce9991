package com.tuya.smart.uispecs.component.util;

/** A temperature shown in another unit (Celsius/Fahrenheit), as the scene kit converts it. */
public final class TempUnitTransferUtils {
    private TempUnitTransferUtils() {
    }

    public static String showOriginToTransfer(String originUnit, String showUnit, String originValue, int scale) {
        return com.tuya.smart.scene.base.utils.TempUnitTransferUtils.showOriginToTransfer(originUnit, showUnit, originValue, scale);
    }
}
