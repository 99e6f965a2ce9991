package unnamed;

import android.os.Bundle;

/**
 * Event-bus request to open the panel of device devId with the given extras.
 */
public class PanelOsEvent {
    public final String devId;
    public Bundle extras;

    public PanelOsEvent(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
