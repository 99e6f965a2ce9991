// Stand-in for real devices and their surroundings (not part of the first commit): a few device kinds
// (plug, light, sensor, gateway) with their products, panels and data-point schemas in the cloud store, the Wi-Fi
// networks around the phone, and the devices that are in pairing mode nearby. Once bound, a device is an
// entry of Store.devices in the user's home; SdkDevice.publishDps then writes its data points and reports them.
package standin.devices;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.Store;
import standin.cloud.apis.ControlApis;
import standin.cloud.apis.PanelApis;
import standin.cloud.apis.SceneApis;
import standin.cloud.sdk.SdkDevices;

public final class StandinDevices {
    public static final String PLUG = "standinplug01";
    public static final String LIGHT = "standinlight01";
    public static final String SENSOR = "standinsensor01";
    /** A Wi-Fi door lock (category "ms"): its members' unlocking can start an automation. */
    public static final String LOCK = "standinlock01";
    public static final String GATEWAY = "standingw01";
    public static final String WIRED_GATEWAY = "standinwgw01";
    /** A cellular (NB-IoT) water meter: bound by the id on its label. */
    public static final String NB_METER = "standinmeter01";
    /** A camera that reads the activation token from a QR code the phone shows it (link mode 11, QC_NO_WIFI). */
    public static final String CAMERA = "standincam01";
    /** One product of each other link mode the add-device page handles: QC (4), GPRS (6), Bluetooth (7), 433 MHz sub-device (9). */
    public static final String WIFI_CAMERA = "standinqccam01";
    public static final String GPRS_TRACKER = "standintracker01";
    public static final String BT_BULB = "standinbtbulb01";
    public static final String DOOR_433 = "standindoor01";
    /** Partner products (channel, the partner's product id, its pairing kind): JD soft-AP, FT, YM, the vendor camera ("yingshi"). */
    public static final String JD_PLUG = "standinjdplug01";
    public static final String FT_PLUG = "standinftplug01";
    public static final String YM_PURIFIER = "standinympure01";
    public static final String YS_CAMERA = "standinyscam01";
    /** A Bluetooth lock whose panel wants the app kept alive in the background (configMetas); not in the add-device catalogue. */
    public static final String BLE_LOCK = "standinblelock01";

    /** The home router: its 2.4 GHz network pairs, its 5 GHz one does not reach the devices. */
    public static final String WIFI_SSID = "StandIn-Home";
    public static final String WIFI_PASSWORD = "12345678";
    public static final String WIFI_5G_SSID = "StandIn-Home-5G";

    /** ssid -> password of the networks around. */
    private static final Map<String, String> WIFI = new LinkedHashMap<>();
    /** uuid -> device in pairing mode: uuid, productId, mode (EZ, AP, QC, QR, BLE, BLE_WIFI, SUB, WN, NB, GPRS, FREE_PASS, LIGHTNING), mac, boundUid. */
    private static final Map<String, JSONObject> PAIRING = new LinkedHashMap<>();

    static {
        seed();
        Store.get().addResetListener(StandinDevices::seed);
    }

    private StandinDevices() {
    }

    /** Called from the cloud's start: loading this class puts the products and the waiting devices in place. */
    public static void install() {
    }

    /** The products and the devices waiting nearby at the start. */
    public static synchronized void seed() {
        WIFI.clear();
        WIFI.put(WIFI_SSID, WIFI_PASSWORD);
        WIFI.put(WIFI_5G_SSID, WIFI_PASSWORD);
        PAIRING.clear();
        synchronized (Store.get()) {
            product(PLUG, "Smart Plug", "cz", 1, "Electrical|Socket|1,2", schema(
                    dp(1, "switch_1", "Switch", "{\"type\":\"bool\"}"),
                    dp(9, "countdown_1", "Countdown", "{\"type\":\"value\",\"min\":0,\"max\":86400,\"step\":1,\"unit\":\"s\",\"scale\":0}")),
                    defaults("1", false, "9", 0));
            product(LIGHT, "Smart Light", "dj", 2, "Lighting|Light source|2,1", schema(
                    dp(20, "switch_led", "Switch", "{\"type\":\"bool\"}"),
                    dp(21, "work_mode", "Mode", "{\"type\":\"enum\",\"range\":[\"white\",\"colour\",\"scene\"]}"),
                    dp(22, "bright_value", "Brightness", "{\"type\":\"value\",\"min\":10,\"max\":1000,\"step\":1,\"scale\":0}")),
                    defaults("20", false, "21", "white", "22", 500));
            product(SENSOR, "Temperature Sensor", "wsdcg", 3, "Sensors|Environment|3", schema(
                    dp(1, "va_temperature", "Temperature", "{\"type\":\"value\",\"min\":-200,\"max\":600,\"step\":1,\"unit\":\"℃\",\"scale\":1}"),
                    dp(2, "va_humidity", "Humidity", "{\"type\":\"value\",\"min\":0,\"max\":100,\"step\":1,\"unit\":\"%\",\"scale\":0}")),
                    defaults("1", 215, "2", 45));
            product(LOCK, "Door Lock", "ms", 5, "Sensors|Door lock|1", schema(
                    dp(1, "unlock_app", "Unlocked by app", "{\"type\":\"value\",\"min\":0,\"max\":999,\"step\":1,\"scale\":0}")),
                    defaults("1", 0));
            product(NB_METER, "NB Water Meter", "sfkzq", 4, "Sensors|Meters|5", schema(
                    dp(1, "water_total", "Total water", "{\"type\":\"value\",\"min\":0,\"max\":99999999,\"step\":1,\"unit\":\"L\",\"scale\":0}")),
                    defaults("1", 0));
            product(GATEWAY, "Zigbee Gateway", "wg2", 8, "Gateways|Gateway|1", schema(
                    dp(1, "switch_alarm_sound", "Alarm sound", "{\"type\":\"bool\"}")),
                    defaults("1", false));
            product(WIRED_GATEWAY, "Wired Gateway", "wg2", 9, "Gateways|Gateway|8", schema(
                    dp(1, "switch_alarm_sound", "Alarm sound", "{\"type\":\"bool\"}")),
                    defaults("1", false));
            product(CAMERA, "Smart Camera", "sp", 10, "Cameras|Camera|11", schema(
                    dp(101, "basic_indicator", "Status light", "{\"type\":\"bool\"}"),
                    dp(103, "basic_flip", "Flip image", "{\"type\":\"bool\"}")),
                    defaults("101", true, "103", false));
            product(WIFI_CAMERA, "Wi-Fi Camera", "sp", 11, "Cameras|Camera|4", schema(
                    dp(101, "basic_indicator", "Status light", "{\"type\":\"bool\"}")),
                    defaults("101", true));
            product(GPRS_TRACKER, "GPRS Tracker", "gps", 12, "Sensors|Cellular|6", schema(
                    dp(1, "battery_percentage", "Battery", "{\"type\":\"value\",\"min\":0,\"max\":100,\"step\":1,\"unit\":\"%\",\"scale\":0}")),
                    defaults("1", 100));
            product(BT_BULB, "Bluetooth Bulb", "dj", 13, "Lighting|Bluetooth|7", schema(
                    dp(20, "switch_led", "Switch", "{\"type\":\"bool\"}")),
                    defaults("20", false));
            product(DOOR_433, "Door Sensor 433", "mcs", 14, "Sensors|433 MHz|9", schema(
                    dp(1, "doorcontact_state", "Door open", "{\"type\":\"bool\"}")),
                    defaults("1", false));
            product(JD_PLUG, "JD Smart Plug", "cz", 15, "Electrical|Partner devices|2", schema(
                    dp(1, "switch_1", "Switch", "{\"type\":\"bool\"}")),
                    defaults("1", false));
            partner(JD_PLUG, "jd", "jd-plug", "京东配网-WiFi  (AP)", "JD-Plug", "Plug the device in", "Hold the button until the light blinks");
            product(FT_PLUG, "FT Smart Plug", "cz", 16, "Electrical|Partner devices|2", schema(
                    dp(1, "switch_1", "Switch", "{\"type\":\"bool\"}")),
                    defaults("1", false));
            partner(FT_PLUG, "FT", "ft-plug", null, null);
            product(YM_PURIFIER, "YM Air Purifier", "kj", 17, "Electrical|Partner devices|2", schema(
                    dp(1, "switch", "Switch", "{\"type\":\"bool\"}")),
                    defaults("1", false));
            partner(YM_PURIFIER, "ym", "ym-purifier", null, null);
            product(YS_CAMERA, "Vendor Camera", "sp", 18, "Cameras|Vendor cameras|2", schema(
                    dp(101, "basic_indicator", "Status light", "{\"type\":\"bool\"}")),
                    defaults("101", true));
            partner(YS_CAMERA, "yingshi", YsPairingCameras.MODEL, null, null);
            product(BLE_LOCK, "Bluetooth Lock", "ms", 11, null, schema(
                    dp(1, "unlock_ble", "Unlock", "{\"type\":\"bool\"}")),
                    defaults("1", false));
            Store.get().products.get(BLE_LOCK).put("configMetas", JSON.parseObject("{\"blueTooth_keep_alive\":\"1\"}"));
            // both gateways take Zigbee sub-devices (a device's protocolAttribute bit 2)
            Store.get().products.get(GATEWAY).put("protocolAttribute", 2);
            Store.get().products.get(WIRED_GATEWAY).put("protocolAttribute", 2);
            // Wi-Fi plugs and lights of one product make a group (canGroup); a plug's switch may be linked
            // with other switches (multi-control, attribute bit 32)
            Store.get().products.get(PLUG).put("canGroup", true);
            Store.get().products.get(LIGHT).put("canGroup", true);
            Store.get().products.get(PLUG).put("attribute", 1L << 32);
        }
        enterPairing(PLUG, "EZ");
        enterPairing(LIGHT, "AP");
        enterPairing(SENSOR, "SUB");
        enterPairing(NB_METER, "NB");
        enterPairing(WIRED_GATEWAY, "WN");
        enterPairing(CAMERA, "QC");
    }

    /**
     * place: "level-1 category|level-2 group|link modes" as the add-device page lists the product (link
     * modes are ConfigModeEnum types: 1 EZ, 2 AP, 3 Zigbee sub-device ...).
     */
    private static void product(String id, String name, String category, int n, String place, String schema, JSONObject dps) {
        JSONObject product = new JSONObject();
        product.put("id", id);
        product.put("name", name);
        product.put("category", category);
        product.put("icon", "https://cloud.standin/icons/" + category + ".png");
        JSONObject schemaInfo = new JSONObject();
        schemaInfo.put("schema", schema);
        product.put("schemaInfo", schemaInfo);
        product.put("defaultDps", dps);
        product.put("displayOrder", n);
        Store.get().products.put(id, product);
        // a cloud's product carries its panel: a camera's native one, any other product's React Native bundle
        if ("sp".equals(category)) {
            product.put("uiInfo", JSON.parseObject("{\"type\":\"NA\",\"name\":\"commonCamera\",\"ui\":\"commonCamera_1.0\"}"));
        } else {
            PanelApis.publishRnPanel(id, id + "_1.0", new JSONObject().fluentPut("main.jsbundle", "panel of " + name));
        }
        if (place == null) {
            return;
        }
        String[] parts = place.split("\\|");
        product.put("level1Name", parts[0]);
        product.put("level2Name", parts[1]);
        JSONArray modes = new JSONArray();
        for (String mode : parts[2].split(",")) {
            modes.add(Integer.parseInt(mode));
        }
        product.put("linkModes", modes);
        Store.get().products.put(id, product);
    }

    /**
     * A partner's product: its channel, the partner's product id (thirdPid), the partner's pairing kind
     * (activatorDes) and, for JD, the description the partner keeps (the device's hotspot, the reset steps).
     */
    private static void partner(String id, String channel, String thirdPid, String activatorDes, String softAp, String... steps) {
        JSONObject product = Store.get().products.get(id);
        product.put("channel", channel);
        product.put("thirdPid", thirdPid);
        product.put("activatorDes", activatorDes);
        if (softAp != null) {
            JSONArray reset = new JSONArray();
            for (int i = 0; i < steps.length; i++) {
                JSONObject step = new JSONObject();
                step.put("seq", String.valueOf(i + 1));
                step.put("dec", steps[i]);
                step.put("imageUrl", "https://cloud.standin/icons/" + product.getString("category") + "-reset" + (i + 1) + ".png");
                reset.add(step);
            }
            JSONObject desc = new JSONObject();
            desc.put("soft_apname", softAp);
            desc.put("resetInfoBean", reset);
            product.put("partnerDesc", desc);
        }
    }

    private static JSONObject dp(int id, String code, String name, String property) {
        JSONObject dp = new JSONObject();
        dp.put("id", String.valueOf(id));
        dp.put("code", code);
        dp.put("name", name);
        dp.put("type", "obj");
        dp.put("mode", "rw");
        dp.put("property", property);
        return dp;
    }

    private static String schema(JSONObject... dps) {
        JSONArray list = new JSONArray();
        for (JSONObject dp : dps) {
            list.add(dp);
        }
        return list.toJSONString();
    }

    private static JSONObject defaults(Object... pairs) {
        JSONObject dps = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            dps.put((String) pairs[i], pairs[i + 1]);
        }
        return dps;
    }

    /** A device of the product is put into pairing mode (reset, light blinking) for the given mode; returns its uuid. */
    public static synchronized String enterPairing(String productId, String mode) {
        String uuid = "uuid" + Long.toHexString(Store.get().nextId()) + productId.substring(7, Math.min(productId.length(), 12));
        JSONObject dev = new JSONObject();
        dev.put("uuid", uuid);
        dev.put("productId", productId);
        dev.put("mode", mode);
        long n = Store.get().nextId();
        dev.put("mac", String.format("dc:23:4f:%02x:%02x:%02x", (n >> 16) & 0xff, (n >> 8) & 0xff, n & 0xff));
        PAIRING.put(uuid, dev);
        return uuid;
    }

    /**
     * The device reports data points by itself (a sensor measures, a switch is flipped by hand): the
     * cloud keeps them, tells the app, sets the switches linked to it and runs the automations they trigger.
     */
    public static void report(String devId, JSONObject dps) {
        Map<String, JSONObject> linked;
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            if (dev == null) {
                return;
            }
            if (dev.getJSONObject("dps") == null) {
                dev.put("dps", new JSONObject());
            }
            dev.getJSONObject("dps").putAll(dps);
            linked = ControlApis.follow(devId, dps);
        }
        SdkDevices.INSTANCE.dpChanged(devId, dps.toJSONString());
        for (Map.Entry<String, JSONObject> other : linked.entrySet()) {
            SdkDevices.INSTANCE.dpChanged(other.getKey(), other.getValue().toJSONString());
        }
        SceneApis.deviceReported(devId, dps);
    }

    /** The device is still bound to another account: pairing it reports a limit (error 1007). */
    public static synchronized void markBoundElsewhere(String uuid, String uid) {
        JSONObject dev = PAIRING.get(uuid);
        if (dev != null) {
            dev.put("boundUid", uid);
        }
    }

    /** The devices waiting in the given mode. */
    public static synchronized List<JSONObject> inPairing(String mode) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject dev : PAIRING.values()) {
            if (mode.equals(dev.getString("mode"))) {
                list.add(dev);
            }
        }
        return list;
    }

    public static synchronized JSONObject pairing(String uuid) {
        return uuid == null ? null : PAIRING.get(uuid);
    }

    /** Whether a device joining ssid with password gets on the network. */
    public static synchronized boolean knowsNetwork(String ssid) {
        return ssid != null && WIFI.containsKey(ssid);
    }

    public static synchronized boolean joins(String ssid, String password) {
        return knowsNetwork(ssid) && !ssid.endsWith("-5G") && WIFI.get(ssid).equals(password == null ? "" : password);
    }

    /**
     * The device leaves pairing mode and registers with the cloud: it becomes a device of the home,
     * online, with its product's default data points (parentId set for a gateway's sub-device).
     */
    public static DeviceBean bind(JSONObject pairing, long homeId, String uid, String parentId) {
        String devId;
        synchronized (StandinDevices.class) {
            PAIRING.remove(pairing.getString("uuid"));
        }
        synchronized (Store.get()) {
            JSONObject product = Store.get().products.get(pairing.getString("productId"));
            devId = "sd" + Long.toHexString(Store.get().nextId()) + pairing.getString("uuid").substring(4);
            JSONObject dev = new JSONObject();
            dev.put("devId", devId);
            dev.put("uuid", pairing.getString("uuid"));
            dev.put("mac", pairing.getString("mac"));
            dev.put("productId", pairing.getString("productId"));
            dev.put("name", product == null ? pairing.getString("productId") : product.getString("name"));
            dev.put("iconUrl", product == null ? null : product.getString("icon"));
            dev.put("category", product == null ? null : product.getString("category"));
            dev.put("protocolAttribute", product == null ? 0 : product.getIntValue("protocolAttribute"));
            dev.put("uid", uid);
            dev.put("homeId", homeId);
            dev.put("roomId", 0L);
            dev.put("isOnline", true);
            dev.put("activeTime", System.currentTimeMillis() / 1000);
            if (parentId == null && !"BLE".equals(pairing.getString("mode"))) {
                // what a device on the home network reports: its address on the router's network, its Wi-Fi
                // signal (RSSI, dBm; none from a wired one) and that it checks its network (baseAttribute bit 10)
                dev.put("ip", "192.168.1." + (100 + Store.get().nextId() % 150));
                dev.put("signal", "WN".equals(pairing.getString("mode")) ? null : String.valueOf(-45 - Store.get().nextId() % 30));
                dev.put("baseAttribute", 1 << 10);
            }
            dev.put("dps", product == null || product.getJSONObject("defaultDps") == null
                    ? new JSONObject() : JSON.parseObject(product.getJSONObject("defaultDps").toJSONString()));
            if (parentId != null) {
                dev.put("parentId", parentId);
                dev.put("meshId", parentId);
            }
            Store.get().devices.put(devId, dev);
        }
        SdkDevices.INSTANCE.infoChanged(devId);
        return SdkDevices.INSTANCE.getDev(devId);
    }
}
