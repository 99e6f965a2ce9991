// Stand-in for zh partner devices on the phone's network (not part of the first commit): a zh intercom
// put into pairing mode waits for the zh SDK's ExchangeToken broadcast ({"id","type":"ExchangeToken",
// "data":{"uuid","token"}}); one that hears a token the zh cloud gave out for its uuid registers with
// the cloud: it joins the token's home as a device of channel "zh", and the cloud tells the user over MQTT.
package standin.devices;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import standin.cloud.Store;
import standin.cloud.apis.ZhApis;

public final class ZhDevices {
    public static final String PRODUCT = "standinzhtalk01";
    public static final String MODE = "ZH";

    private ZhDevices() {
    }

    /** A zh intercom is put into pairing mode; returns its uuid (printed on its QR label). */
    public static String enterPairing() {
        synchronized (Store.get()) {
            if (!Store.get().products.containsKey(PRODUCT)) {
                JSONObject product = new JSONObject();
                product.put("productId", PRODUCT);
                product.put("name", "Zh Intercom");
                product.put("category", "zh");
                Store.get().products.put(PRODUCT, product);
            }
        }
        return StandinDevices.enterPairing(PRODUCT, MODE);
    }

    /** A datagram reaches the network; returns the device id of the zh device that registered with it, or null. */
    public static String hear(String datagram) {
        JSONObject msg;
        try {
            msg = JSON.parseObject(datagram);
        } catch (RuntimeException e) {
            return null;
        }
        JSONObject data = msg == null ? null : msg.getJSONObject("data");
        if (data == null || !"ExchangeToken".equals(msg.getString("type"))) {
            return null;
        }
        JSONObject pairing = StandinDevices.pairing(data.getString("uuid"));
        JSONObject token = ZhApis.token(data.getString("token"));
        if (pairing == null || !MODE.equals(pairing.getString("mode")) || token == null
                || !token.getString("uuid").equals(pairing.getString("uuid"))) {
            return null;
        }
        String devId = StandinDevices.bind(pairing, token.getLongValue("homeId"), token.getString("uid"), null).getDevId();
        synchronized (Store.get()) {
            Store.get().devices.get(devId).put("channel", "zh");
        }
        JSONObject added = new JSONObject();
        added.put("type", "deviceAdded");
        added.put("devId", devId);
        added.put("homeId", token.getLongValue("homeId"));
        ZhApis.tell(token.getString("uid"), added);
        return devId;
    }
}
