package com.tuya.android.tracker.core;

/**
 * The app's switch for reporting tracked events, as the tracker configuration gives it: null while
 * it is not known yet.
 */
public class AppInfoMonitor {
    private static final AppInfoMonitor INSTANCE = new AppInfoMonitor();

    private volatile Boolean reportTrack;

    public static AppInfoMonitor getInstance() {
        return INSTANCE;
    }

    public Boolean reportTrack() {
        return reportTrack;
    }

    public void setReportTrack(Boolean reportTrack) {
        this.reportTrack = reportTrack;
    }
}
