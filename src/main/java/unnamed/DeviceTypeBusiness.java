/*
 * Builds two session-bound requests to the zh API on the inherited Business transport: one reads
 * the device type of each given device, the other sets one type id on all the given devices.
 */
package unnamed;

import com.ralranor.zhcommon.bean.ZhApiParams;
import com.tuya.smart.android.network.Business;

import java.util.List;
import java.util.Map;

/**
 * The device types (kinds the home page groups devices by) that the user set for devices.
 */
public class DeviceTypeBusiness extends Business {

    public void getDeviceTypes(List<String> devIds, ResultListener<Map<String, Integer>> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.device.type.get", "1.0");
        params.putPostData("devIds", devIds);
        params.setSessionRequire(true);
        // asyncHashMap reads the answer as a map whose values are Integer type ids.
        asyncHashMap(params, Integer.class, listener);
    }

    public void updateDeviceTypes(List<String> devIds, int typeId, ResultListener<String> listener) {
        ZhApiParams params = new ZhApiParams("zh.m.device.type.update", "1.0");
        params.putPostData("devIds", devIds);
        // A single typeId goes with the whole list, so every device in one call gets the same
        // type.
        params.putPostData("typeId", typeId);
        params.setSessionRequire(true);
        asyncRequest(params, String.class, listener);
    }
}
