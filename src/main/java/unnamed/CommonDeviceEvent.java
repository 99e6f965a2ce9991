package unnamed;

/**
 * Posted when the home's device list should be reloaded (showAtHome: the device shows on the home page).
 */
public class CommonDeviceEvent {
    private final boolean showAtHome;

    public CommonDeviceEvent(boolean showAtHome) {
        this.showAtHome = showAtHome;
    }

    public boolean isShowAtHome() {
        return showAtHome;
    }
}
