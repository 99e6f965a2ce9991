package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The experience ("taste") devices a user opens a panel of without owning one: the cloud keeps
 * them with the home's devices.
 */
public class TasteDataManager {
    private static final TasteDataManager INSTANCE = new TasteDataManager();

    public static TasteDataManager getInstance() {
        return INSTANCE;
    }

    public DeviceBean getDeviceBean(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }
}
