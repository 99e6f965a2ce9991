// Stand-in for the app cloud's panel APIs (not part of the first commit): a device's network details
// (device info screen), panel bundles and their language packs (panel download).
package standin.cloud.apis;

import com.alibaba.fastjson.JSONObject;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class PanelApis {
    private PanelApis() {
    }

    public static void register() {
        // The device's network details as it last reported them: ip, mac, signal, meta.
        Cloud.register("tuya.m.device.get", r -> devInfo(device(r, r.required("devId"))));
        Cloud.register("tuya.m.device.sub.get", r -> devInfo(device(r, r.required("devId"))));
        // Firmware upgrade: progress of a module, whether the app checks the Wi-Fi signal first (and the
        // weakest signal it accepts), the device's automatic upgrade switch.
        Cloud.register("tuya.m.device.upgrade.process.info", r -> {
            JSONObject dev = device(r, r.required("devId"));
            int type = Integer.parseInt(r.required("type"));
            JSONObject answer = new JSONObject();
            answer.put("progress", 0);
            com.alibaba.fastjson.JSONArray firmware = dev.getJSONArray("firmware");
            for (int i = 0; firmware != null && i < firmware.size(); i++) {
                if (firmware.getJSONObject(i).getIntValue("type") == type) {
                    answer.put("progress", firmware.getJSONObject(i).getIntValue("progress"));
                }
            }
            return answer;
        });
        Cloud.register("tuya.m.device.upgrade.rssi.info.query", r -> {
            JSONObject dev = device(r, r.required("devId"));
            JSONObject answer = new JSONObject();
            answer.put("supported", dev.get("signal") != null);
            answer.put("value", -75);
            return answer;
        });
        Cloud.register("tuya.m.device.auto.upgrade.get", r -> device(r, r.required("devId")).getIntValue("autoUpgrade"));
        Cloud.register("tuya.m.device.auto.upgrade.switch", r -> {
            JSONObject dev = device(r, r.required("devId"));
            dev.put("autoUpgrade", Integer.parseInt(r.required("status")));
            return true;
        });
        // Timer notifications: a device or group that is in the cloud can notify (its products may
        // turn it off with "timerNotice": false).
        Cloud.register("tuya.m.timer.notice.support", r -> {
            String id = r.required("devId");
            JSONObject owner = r.required("type").endsWith("GROUP") ? Store.get().groups.get(id) : device(r, id);
            if (owner == null) {
                throw new CloudException("GROUP_NOT_FOUND", "group not found");
            }
            JSONObject product = Store.get().products.get(owner.getString("productId"));
            return product == null || product.getBoolean("timerNotice") == null || product.getBooleanValue("timerNotice");
        });
        // A panel bundle's files ({ "files": { name: content } }), kept on its product under "uiBundles".
        Cloud.register("tuya.m.ui.bundle.get", r -> {
            String key = r.required("uiId") + "_" + r.required("uiVersion");
            for (JSONObject product : Store.get().products.values()) {
                JSONObject bundles = product.getJSONObject("uiBundles");
                if (bundles != null && bundles.containsKey(key)) {
                    JSONObject answer = new JSONObject();
                    answer.put("files", bundles.getJSONObject(key));
                    return answer;
                }
            }
            throw new CloudException("UI_NOT_FOUND", "no panel bundle " + key);
        });
        // A product's panel language pack ({ lang: { key: text } }), kept on the product under "i18n".
        Cloud.register("tuya.m.i18n.get", r -> {
            JSONObject product = Store.get().products.get(r.required("productId"));
            if (product == null) {
                throw new CloudException("PRODUCT_NOT_EXIST", "product not found");
            }
            JSONObject i18n = product.getJSONObject("i18n");
            return i18n == null ? new JSONObject() : i18n;
        });
        // A device's icon: its own picture ("iconUrl") or its product's ("icon"), the default.
        Cloud.register("tuya.m.device.info.get", r -> {
            JSONObject dev = device(r, r.required("devId"));
            JSONObject answer = new JSONObject();
            answer.put("devId", dev.getString("devId"));
            answer.put("iconUrl", dev.getString("iconUrl"));
            answer.put("isDefaultIcon", dev.getString("iconUrl") == null
                    || dev.getString("iconUrl").equals(productIcon(dev)));
            return answer;
        });
        Cloud.register("tuya.m.device.icon.reset", r -> {
            JSONObject dev = device(r, r.required("devId"));
            dev.put("iconUrl", productIcon(dev));
            JSONObject answer = new JSONObject();
            answer.put("iconUrl", dev.getString("iconUrl"));
            return answer;
        });
        // A group's icon, only for a member of the group's home.
        Cloud.register("tuya.m.device.group.icon.update", r -> {
            JSONObject group = Store.get().groups.get(r.required("groupId"));
            JSONObject home = group == null ? null : Store.get().homes.get(group.getLongValue("homeId"));
            if (group == null || home != null && !Store.isMember(home, r.user().getString("uid"))) {
                throw new CloudException("GROUP_NOT_FOUND", "group not found");
            }
            group.put("iconUrl", r.postData.getString("icon"));
            return true;
        });
        // A product's default icons by group ({ tag, urlList }), kept on the product under "images".
        Cloud.register("tuya.m.product.default.image.list", r -> {
            JSONObject product = Store.get().products.get(r.required("productId"));
            com.alibaba.fastjson.JSONArray images = product == null ? null : product.getJSONArray("images");
            return images == null ? new com.alibaba.fastjson.JSONArray() : images;
        });
    }

    static JSONObject device(Cloud.Request r, String devId) throws CloudException {
        String uid = r.user().getString("uid");
        JSONObject dev = Store.get().devices.get(devId);
        JSONObject home = dev == null ? null : Store.get().homes.get(dev.getLongValue("homeId"));
        if (dev == null || home != null && !Store.isMember(home, uid) && !uid.equals(dev.getString("uid"))) {
            throw new CloudException("DEVICE_NOT_FOUND", "device not found");
        }
        return dev;
    }

    private static JSONObject devInfo(JSONObject dev) {
        JSONObject info = new JSONObject();
        info.put("devId", dev.getString("devId"));
        info.put("ip", dev.getString("ip"));
        info.put("mac", dev.getString("mac"));
        info.put("devStrength", dev.get("signal"));
        info.put("meta", dev.getJSONObject("meta"));
        return info;
    }

    private static String productIcon(JSONObject dev) {
        JSONObject product = Store.get().products.get(dev.getString("productId"));
        return product == null ? null : product.getString("icon");
    }

    /**
     * The maker publishes a React Native panel for a product (ui "uiId_version", its bundle files
     * name -> content): the product's panel info (type RN, found, the bundle's md5 over its files as
     * the app's downloader computes it) and the bundle that tuya.m.ui.bundle.get hands out.
     */
    public static void publishRnPanel(String productId, String ui, JSONObject files) {
        StringBuilder all = new StringBuilder();
        for (String name : files.keySet()) {
            all.append(name).append(files.getString(name));
        }
        JSONObject info = new JSONObject();
        info.put("type", "RN");
        info.put("ui", ui);
        info.put("rnFind", true);
        info.put("fileMd5", com.tuya.smart.android.common.utils.MD5Util.md5AsBase64(all.toString()));
        JSONObject bundles = new JSONObject();
        bundles.put(ui, files);
        synchronized (Store.get()) {
            Store.get().products.get(productId).put("uiInfo", info);
            Store.get().products.get(productId).put("uiBundles", bundles);
        }
    }
}
