package com.tuya.smart.rnplugin.tyrctmusicmanager;

/**
 * Told the colour the music's current loudness maps to (hue, saturation, value, ...), with the
 * brightness and the loudness level.
 */
public interface IMusicRgbListener {
    void onMusicRgbChange(int red, int green, int blue, int hue, int saturation, int brightness, int level);
}
