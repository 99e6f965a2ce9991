// Stand-in for the vendor camera SDK's (com.videogo, not served) local settings: sound on/off and the
// screen size the player windows are laid out for.
package com.videogo.util;

public final class LocalInfo {
    private static final LocalInfo INSTANCE = new LocalInfo();
    private boolean soundOpen = true;
    private int screenWidth;
    private int screenHeight;
    private int navigationBarHeight;

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    public boolean isSoundOpen() {
        return soundOpen;
    }

    public void setSoundOpen(boolean soundOpen) {
        this.soundOpen = soundOpen;
    }

    public void setScreenWidthHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public void setNavigationBarHeight(int height) {
        navigationBarHeight = height;
    }

    private final String hardwareCode = java.util.UUID.randomUUID().toString().replace("-", "");

    /** The phone's code the statistics carry (made once per run). */
    public String getHardwareCode() {
        return hardwareCode;
    }
}
