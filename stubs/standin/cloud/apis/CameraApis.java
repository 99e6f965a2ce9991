// Stand-in for the app cloud's camera APIs (not part of the first commit): camera product configuration,
// device guides, who shared a device, giving a shared device back, a 4G camera's freeze state, the web
// services' domains, and the "common device" flag the camera settings switch.
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.sdk.SdkDevices;

public final class CameraApis {
    private CameraApis() {
    }

    public static void register() {
        // Products' camera configuration, kept on the product under "ipcConfig" ({trafficRenewal4g}).
        Cloud.register("tuya.m.ipc.product.config.list", r -> {
            r.user();
            JSONArray answer = new JSONArray();
            for (Object id : JSON.parseArray(r.required("productIds"))) {
                JSONObject product = Store.get().products.get(String.valueOf(id));
                if (product != null && product.getJSONObject("ipcConfig") != null) {
                    JSONObject item = new JSONObject();
                    item.put("productId", id);
                    item.put("configMetas", product.getJSONObject("ipcConfig"));
                    answer.add(item);
                }
            }
            return answer;
        });
        // A product's guide page ("guideUrl" on the product), empty when it has none.
        Cloud.register("tuya.m.device.guide.get", r -> {
            r.user();
            JSONObject product = Store.get().products.get(r.required("productId"));
            return product == null || product.getString("guideUrl") == null ? "" : product.getString("guideUrl");
        });
        // Who shared a device with the user ("sharedBy" on the device).
        Cloud.register("tuya.m.device.share.info", r -> {
            JSONObject dev = PanelApis.device(r, r.required("devId"));
            JSONObject answer = new JSONObject();
            answer.put("shareName", dev.getString("sharedBy"));
            return answer;
        });
        // The user gives a device shared with them back.
        Cloud.register("tuya.m.device.share.receive.remove", r -> {
            JSONObject dev = PanelApis.device(r, r.required("devId"));
            if (!dev.getBooleanValue("isShare")) {
                throw new CloudException("NOT_SHARED", "the device is not shared with you");
            }
            Store.get().devices.remove(dev.getString("devId"));
            SdkDevices.INSTANCE.onlineChanged(dev.getString("devId"), false, true);
            return true;
        });
        // A 4G camera frozen for its data plan ("freezeStatus": "FREEZE" on the device).
        Cloud.register("tuya.m.ipc.device.freeze.status", r -> {
            JSONObject dev = PanelApis.device(r, r.required("devId"));
            JSONObject answer = new JSONObject();
            answer.put("status", dev.getString("freezeStatus") == null ? "NORMAL" : dev.getString("freezeStatus"));
            return answer;
        });
        // The web services' domains ({key, appDomain}), a cloud setting ("h5Domains").
        Cloud.register("tuya.m.app.h5.domain.list", r -> {
            r.user();
            Object list = Store.get().settings.get("h5Domains");
            return list == null ? new JSONArray() : list;
        });
        // A device shown as a common device on the home page ("commonDevice" on the device).
        Cloud.register("tuya.apaas.device.offen.use.judgment", r -> PanelApis.device(r, r.required("deviceId")).getBooleanValue("commonDevice"));
        Cloud.register("tuya.apaas.device.offen.use.set", r -> {
            PanelApis.device(r, r.required("deviceId")).put("commonDevice", true);
            return true;
        });
        Cloud.register("tuya.apaas.device.offen.use.cancel", r -> {
            PanelApis.device(r, r.required("deviceId")).put("commonDevice", false);
            return true;
        });
    }
}
