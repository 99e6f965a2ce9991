package unnamed;

import android.os.Bundle;

/**
 * Event-bus notice that device devId was added to the home, with the extras of the code it came from.
 */
public class RefreshHomeEvent {
    public final String devId;
    public Bundle extras;

    public RefreshHomeEvent(String devId) {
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
