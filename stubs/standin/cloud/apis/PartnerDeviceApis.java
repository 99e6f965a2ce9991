// Stand-in for the partner (JD) device list of the cloud (not part of the first commit): the devices of the
// user's that came through the JD channel, once the user has linked a JD account (zh.m.third.access.token.create
// keeps the JD token on the user's thirdTokens); without it the list is refused. A JD product's description
// (zh.m.jd.product.desc) is the one its catalog entry keeps (partnerDesc). JD soft-AP pairing (zh.m.jd.activator.ap): a stand-in
// device of the product waiting in mode JD_AP joins the given Wi-Fi and comes into the user's first home, channel "jd".
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.LoopbackMqttBroker;
import standin.cloud.Store;

public final class PartnerDeviceApis {
    private PartnerDeviceApis() {
    }

    public static void register() {
        Cloud.register("zh.m.jd.device.list", r -> {
            String uid = r.user().getString("uid");
            JSONObject tokens = r.user().getJSONObject("thirdTokens");
            if (tokens == null || tokens.getJSONObject("jd") == null) {
                throw new CloudException("THIRD_NOT_AUTHORIZED", "the JD account is not linked");
            }
            JSONArray list = new JSONArray();
            synchronized (Store.get()) {
                for (JSONObject dev : Store.get().devices.values()) {
                    if (uid.equals(dev.getString("uid")) && "jd".equals(dev.getString("channel"))) {
                        JSONObject item = new JSONObject();
                        item.put("devId", dev.getString("devId"));
                        item.put("uuid", dev.getString("uuid"));
                        item.put("name", dev.getString("name"));
                        item.put("icon", dev.getString("iconUrl"));
                        item.put("homeId", dev.getString("homeId"));
                        item.put("online", dev.getBooleanValue("isOnline"));
                        item.put("channel", "jd");
                        item.put("pid", dev.getString("productId"));
                        item.put("uid", uid);
                        list.add(item);
                    }
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("count", String.valueOf(list.size()));
            answer.put("devList", list);
            return answer;
        });
        // A JD product's description as the partner keeps it (its device's hotspot and reset steps), by JD's product id.
        Cloud.register("zh.m.jd.product.desc", r -> {
            r.user();
            String productKey = r.required("productKey");
            for (JSONObject product : Store.get().products.values()) {
                if ("jd".equals(product.getString("channel")) && productKey.equals(product.getString("thirdPid"))
                        && product.getJSONObject("partnerDesc") != null) {
                    return product.getJSONObject("partnerDesc");
                }
            }
            throw new CloudException("PRODUCT_NOT_EXIST", "JD knows no product " + productKey);
        });
        // JD soft-AP pairing: the device of the product (uuid) waiting in JD_AP mode joins the Wi-Fi and comes,
        // channel "jd", into the user's first home (the JD cloud knows no homes; the success page places it).
        Cloud.register("zh.m.jd.activator.ap", r -> {
            String uid = r.user().getString("uid");
            String productId = r.required("uuid");
            com.alibaba.fastjson.JSONObject waiting = null;
            for (com.alibaba.fastjson.JSONObject dev : standin.devices.StandinDevices.inPairing("JD_AP")) {
                if (productId.equals(dev.getString("productId"))) {
                    waiting = dev;
                    break;
                }
            }
            if (waiting == null) {
                throw new CloudException("DEVICE_NOT_FOUND", "no device of this product is in pairing mode");
            }
            if (!standin.devices.StandinDevices.joins(r.param("ssid"), r.param("password"))) {
                throw new CloudException("WIFI_PASSWORD_ERROR", "the device cannot join " + r.param("ssid"));
            }
            java.util.List<JSONObject> homes = Store.get().homesOf(uid);
            if (homes.isEmpty()) {
                throw new CloudException("HOME_NOT_EXIST", "the user has no home");
            }
            String devId = standin.devices.StandinDevices.bind(waiting, homes.get(0).getLongValue("homeId"), uid, null).getDevId();
            JSONObject dev = Store.get().devices.get(devId);
            dev.put("channel", "jd");
            bound(dev.getLongValue("homeId"), devId, "jd");
            JSONArray list = new JSONArray();
            list.add(dev);
            return list;
        });
    }

    /** The home's topic hears that a partner device was bound (protocol 8). */
    static void bound(long homeId, String devId, String channel) {
        JSONObject bound = new JSONObject();
        bound.put("devId", devId);
        bound.put("channel", channel);
        bound.put("type", 0);
        LoopbackMqttBroker.get().publishMessage("smart/iot/home/in/" + homeId, 8, bound);
    }
}
