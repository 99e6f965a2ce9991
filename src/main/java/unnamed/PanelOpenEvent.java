package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Asks the home page to open a device's panel (with the checks and tips of the panel caller).
 */
public class PanelOpenEvent {
    private final DeviceBean deviceBean;
    private final boolean admin;

    public PanelOpenEvent(DeviceBean deviceBean, boolean admin) {
        this.deviceBean = deviceBean;
        this.admin = admin;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public boolean isAdmin() {
        return admin;
    }
}
