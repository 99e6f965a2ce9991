/*
 * Converts colors and HSV triples to and from fixed-width lowercase hex strings. Each parser reads
 * back the layout its formatter writes: 14 characters for RGB plus hue, saturation and value, or
 * 12 characters for three four-digit fields.
 */
package com.tuya.smart.commonbiz.utils;

import android.graphics.Color;

public class ColorHsvUtils {
    /**
     * Alpha is dropped, so 0xFF336699 gives "336699".
     */
    public static String colorToHexRGB(int color) {
        StringBuilder builder = new StringBuilder();
        int component = Color.red(color);
        builder.append(numToHex2(component));
        component = Color.green(color);
        builder.append(numToHex2(component));
        component = Color.blue(color);
        builder.append(numToHex2(component));
        return builder.toString();
    }

    /**
     * Returns the six-digit RGB form of the converted color, with no alpha digits.
     */
    public static String hsvToHexArgb(float[] hsv) {
        return colorToHexRGB(Color.HSVToColor(hsv));
    }

    public static String hsvToRGBHSV(float[] hsv, int[] hsvInt) {
        if (hsv.length >= 3 && hsvInt.length >= 3) {
            // Scales the value component so that 0 becomes 10 and 100 stays 100. The new value is
            // written into the caller's array.
            hsv[2] = hsv[2] * 0.9F + 10.0F;
            StringBuilder builder = new StringBuilder();
            builder.append(colorToHexRGB(Color.HSVToColor(hsv)));
            // Layout is 6 RGB digits, 4 hue digits, then 2 digits each for saturation and value.
            // For example, hsvInt {0, 100, 100} appends "00006464", and rgbHSVToHSV reads these
            // fields from offsets 6, 10 and 12.
            builder.append(numToHex4(hsvInt[0]));
            builder.append(numToHex2(hsvInt[1]));
            builder.append(numToHex2(hsvInt[2]));
            return builder.toString();
        } else {
            return "";
        }
    }

    public static String hsvToString(int[] hsv) {
        if (hsv.length < 3) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            // {360, 1000, 1000} gives "016803e803e8", which stringToHSV parses back.
            builder.append(numToHex4(hsv[0]));
            builder.append(numToHex4(hsv[1]));
            builder.append(numToHex4(hsv[2]));
            return builder.toString();
        }
    }

    /**
     * Values above 255 print more than two digits and shift every later field.
     */
    public static String numToHex2(int i) {
        return String.format("%02x", i);
    }

    public static String numToHex4(int value) {
        return String.format("%04x", value);
    }

    public static float[] rgbHSVToHSV(String value) {
        // Short input yields three zeros. An unparsable field yields null, unlike stringToHSV,
        // where the NumberFormatException propagates.
        if (value.length() < 14) {
            return new float[3];
        } else {
            try {
                return new float[]{(float) Integer.parseInt(value.substring(6, 10), 16), (float) Integer.parseInt(value.substring(10, 12), 16), (float) Integer.parseInt(value.substring(12, 14), 16)};
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static float[] stringToHSV(String value) {
        if (value.length() < 12) {
            return new float[3];
        } else {
            return new float[]{(float) Integer.parseInt(value.substring(0, 4), 16), (float) Integer.parseInt(value.substring(4, 8), 16), (float) Integer.parseInt(value.substring(8, 12), 16)};
        }
    }
}
