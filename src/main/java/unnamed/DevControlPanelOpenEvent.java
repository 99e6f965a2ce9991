package unnamed;

/**
 * Posted when a device's control panel opens.
 */
public class DevControlPanelOpenEvent {
    private final String devId;

    public DevControlPanelOpenEvent(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
