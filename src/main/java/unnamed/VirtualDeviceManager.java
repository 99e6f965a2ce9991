package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The virtual (demo) devices a web panel shows: the experience devices of TasteDataManager.
 */
public class VirtualDeviceManager {
    private static final VirtualDeviceManager INSTANCE = new VirtualDeviceManager();

    public static VirtualDeviceManager getInstance() {
        return INSTANCE;
    }

    public DeviceBean getDeviceBean(String devId) {
        return TasteDataManager.getInstance().getDeviceBean(devId);
    }
}
