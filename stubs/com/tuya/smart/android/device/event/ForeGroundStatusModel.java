// Stand-in for the cloud SDK's com.tuya.smart.android.device.event.ForeGroundStatusModel (not in the first
// commit): the app went to the foreground or background.
package com.tuya.smart.android.device.event;

public class ForeGroundStatusModel {
    private final boolean foreground;

    public ForeGroundStatusModel(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
