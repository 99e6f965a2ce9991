/*
 * Builds CSS text: a selector that matches a class and all of its descendants, and an rgba()
 * string from a packed Android color.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {
    public static String buildSelector(String colorName) {
        return "." + colorName + ",." + colorName + " *";
    }

    public static String formatRgba(int color) {
        // Alpha is scaled from 0..255 to 0..1 with three decimals, so alpha 128 gives 0.502.
        return DeviceInfo.format("rgba(%d,%d,%d,%.3f)" ,Color.red(color) ,Color.green(color) ,Color.blue(color) ,((double) Color.alpha(color)) / 255.0);
    }
}
