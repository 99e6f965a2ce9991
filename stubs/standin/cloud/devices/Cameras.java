// Stand-in for camera hardware (not part of the first commit): a camera device in the cloud store with
// the data points of its settings (picture flip, night vision, sleep, motion detection and its
// sensitivity, SD card status, capacity and formatting), answering a format command the way a
// camera does: it reports the format progress and an emptied card.
package standin.cloud.devices;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.interior.device.ITuyaDeviceDpChangeListener;

import standin.cloud.Store;
import standin.cloud.sdk.SdkDevices;

public final class Cameras {
    /** The product of the stand-in camera: a native camera panel ("NA" / "commonCamera"). */
    public static final String PRODUCT_ID = "standinIpc";
    /** SD card of 29.3 GB with 12.34 GB used, in KB: "total|used|free". */
    public static final String SD_STORAGE = "30720000|12943360|17776640";

    private static boolean listening;

    private Cameras() {
    }

    /** Puts an online camera with its settings data points into the home (room 0 = none). */
    public static JSONObject add(long homeId, String devId, String name, String uid) {
        synchronized (Store.get()) {
            if (!Store.get().products.containsKey(PRODUCT_ID)) {
                JSONObject ui = new JSONObject();
                ui.put("type", "NA");
                ui.put("name", "commonCamera");
                ui.put("ui", "commonCamera_1.0");
                JSONObject product = new JSONObject();
                product.put("id", PRODUCT_ID);
                product.put("name", "Camera");
                product.put("category", "sp");
                product.put("uiInfo", ui);
                Store.get().products.put(PRODUCT_ID, product);
            }
            JSONObject dps = new JSONObject();
            dps.put("103", "0");
            dps.put("108", "0");
            dps.put("105", false);
            dps.put("134", false);
            dps.put("106", "1");
            dps.put("110", 1);
            dps.put("152", "0");
            dps.put("188", "0");
            dps.put("151", "1");
            dps.put("159", false);
            dps.put("160", 50);
            dps.put("124", "0");
            dps.put("109", SD_STORAGE);
            JSONObject dev = new JSONObject();
            dev.put("devId", devId);
            dev.put("name", name);
            dev.put("productId", PRODUCT_ID);
            dev.put("uid", uid);
            dev.put("homeId", homeId);
            dev.put("isOnline", true);
            dev.put("runtimeEnv", "prod");
            dev.put("category", "sp");
            dev.put("standinCamera", true);
            dev.put("dps", dps);
            Store.get().devices.put(devId, dev);
            if (!listening) {
                listening = true;
                SdkDevices.INSTANCE.registerDeviceDpUpdateListener(new ITuyaDeviceDpChangeListener() {
                    @Override
                    public void onDpChanged(String id, String dpStr, boolean isLan) {
                        answer(id, JSON.parseObject(dpStr));
                        switchAp(id, JSON.parseObject(dpStr));
                        savePresetPoint(id, JSON.parseObject(dpStr));
                        keepWorkMode(id, JSON.parseObject(dpStr));
                    }
                });
            }
            return dev;
        }
    }

    /** The product of the stand-in video doorbell: a native doorbell panel ("NA" / "CameraPbList"). */
    public static final String DOORBELL_ID = "standinDoorbell";

    /** Puts an online battery doorbell (camera of P2P type 2) into the home, with its battery level (dp 145) and Wi-Fi signal (dp 102). */
    public static JSONObject addDoorbell(long homeId, String devId, String name, String uid, int battery, int signal) {
        synchronized (Store.get()) {
            JSONObject dev = add(homeId, devId, name, uid);
            if (!Store.get().products.containsKey(DOORBELL_ID)) {
                JSONObject product = Store.get().products.get(PRODUCT_ID).clone();
                JSONObject ui = product.getJSONObject("uiInfo").clone();
                ui.put("name", "CameraPbList");
                product.put("id", DOORBELL_ID);
                product.put("name", "Video doorbell");
                product.put("uiInfo", ui);
                Store.get().products.put(DOORBELL_ID, product);
            }
            dev.put("productId", DOORBELL_ID);
            dev.put("skills", JSON.parseObject("{\"p2pType\":2}"));
            dev.getJSONObject("dps").put("145", battery);
            dev.getJSONObject("dps").put("102", signal);
            return dev;
        }
    }

    /** A format command empties the card and reports 100 % done. */
    private static void answer(String devId, JSONObject changed) {
        JSONObject report = new JSONObject();
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            if (dev == null || !dev.getBooleanValue("standinCamera") || !Boolean.TRUE.equals(changed.get("111"))) {
                return;
            }
            JSONObject dps = dev.getJSONObject("dps");
            String total = String.valueOf(dps.get("109")).split("\\|")[0];
            report.put("111", false);
            report.put("117", 100);
            report.put("109", total + "|0|" + total);
            dps.putAll(report);
        }
        SdkDevices.INSTANCE.dpChanged(devId, report.toJSONString());
    }

    /**
     * A message to a camera on the MQTT channel (protocol 801, the Wi-Fi switch): "wifiList" answers
     * the networks the camera sees (its record's "wifiList": ssid, signal 0-100), "wifiInfo" the one
     * it is on (its record's "wifi"); other cameras and requests get no answer.
     */
    public static void mqtt(String devId, java.util.Map<String, Object> request, int protocol) {
        Object reqType = request == null ? null : request.get("reqType");
        JSONObject data = new JSONObject();
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            if (protocol != 801 || dev == null || !dev.getBooleanValue("standinCamera")) {
                return;
            }
            if ("wifiList".equals(reqType)) {
                data.put("devId", devId);
                data.put("list", dev.containsKey("wifiList") ? dev.getJSONArray("wifiList") : new com.alibaba.fastjson.JSONArray());
            } else if ("wifiInfo".equals(reqType) && dev.containsKey("wifi")) {
                data = dev.getJSONObject("wifi").clone();
            } else {
                return;
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("respType", reqType);
        reply.put("tId", request.get("tId"));
        reply.put("data", data);
        JSONObject message = new JSONObject();
        message.put("data", reply);
        standin.cloud.sdk.SdkMqttChannel.INSTANCE.deliver(protocol, message);
    }

    /**
     * The camera sees something: every member of its home gets an alarm from it (category 1) with what it
     * recorded: pictures ("url", "url@key", or "video.mp4;cover"), a video or a sound clip (either may be null).
     */
    public static void alarm(String devId, String title, String pics, String video, String audio) {
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            JSONObject home = Store.get().homes.get(dev.getLongValue("homeId"));
            for (Object member : home.getJSONArray("members")) {
                String uid = ((JSONObject) member).getString("uid");
                String id = standin.cloud.apis.MessageApis.deliver(uid, 1, 1, devId, title, dev.getString("name"));
                for (Object o : Store.get().users.get(uid).getJSONArray("messages")) {
                    JSONObject msg = (JSONObject) o;
                    if (id.equals(msg.getString("id"))) {
                        msg.put("attachPics", pics);
                        msg.put("attachVideos", video == null ? null : java.util.Collections.singletonList(video));
                        msg.put("attachAudios", audio == null ? null : java.util.Collections.singletonList(audio));
                    }
                }
            }
        }
    }

    /** Someone presses the doorbell: it takes a picture of the visitor (dp 154, its address) and reports it. */
    public static void ring(String devId, String picture) {
        JSONObject report = new JSONObject();
        report.put("154", picture);
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            if (dev == null || !dev.getBooleanValue("standinCamera")) {
                return;
            }
            dev.getJSONObject("dps").putAll(report);
        }
        SdkDevices.INSTANCE.dpChanged(devId, report.toJSONString());
    }

    /**
     * An access-point switch (dp 227, {"ap_enable", "ap_ssid", "ap_pwd"}) of a camera that has the
     * mode (dp 228, its state {"is_ap", "ap_enable", "ap_status", "ap_ssid"}): on, it becomes a hotspot of
     * that name waiting for the phone (is_ap 1, ap_status 2); off, it goes back to the home Wi-Fi (is_ap 0,
     * ap_status 3). It reports the result on
     * 227 and its new state on 228.
     */
    private static void switchAp(String devId, JSONObject changed) {
        Object request = changed.get("227");
        if (!(request instanceof String) || !((String) request).contains("ap_enable")) {
            return;
        }
        JSONObject ask = JSON.parseObject((String) request);
        if (ask.containsKey("errcode")) {
            // its own report
            return;
        }
        JSONObject report = new JSONObject();
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            if (dev == null || !dev.getBooleanValue("standinCamera") || !dev.getJSONObject("dps").containsKey("228")) {
                return;
            }
            JSONObject state = JSON.parseObject(String.valueOf(dev.getJSONObject("dps").get("228")));
            int enable = ask.getIntValue("ap_enable");
            state.put("ap_enable", enable);
            state.put("is_ap", enable);
            state.put("ap_status", enable == 1 ? 2 : 3);
            if (enable == 1) {
                state.put("ap_ssid", ask.getString("ap_ssid"));
            }
            JSONObject result = new JSONObject();
            result.put("ap_enable", enable);
            result.put("errcode", 0);
            report.put("227", result.toJSONString());
            report.put("228", state.toJSONString());
            dev.getJSONObject("dps").putAll(report);
        }
        SdkDevices.INSTANCE.dpChanged(devId, report.toJSONString());
    }

    /** The preset points a camera keeps at most. */
    public static final int MAX_PRESET_POINTS = 6;

    /**
     * Saving a preset point (dp 178, its name) on a camera that has them (dp 199): it keeps the view
     * under the next id in its list (dp 180, [{"id", "name"}]) and answers the id on dp 181, or "101"
     * when it already keeps {@link #MAX_PRESET_POINTS}.
     */
    private static void savePresetPoint(String devId, JSONObject changed) {
        if (!(changed.get("178") instanceof String)) {
            return;
        }
        JSONObject report = new JSONObject();
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            if (dev == null || !dev.getBooleanValue("standinCamera") || !dev.getJSONObject("dps").containsKey("199")) {
                return;
            }
            JSONObject dps = dev.getJSONObject("dps");
            com.alibaba.fastjson.JSONArray points = dps.get("180") == null ? new com.alibaba.fastjson.JSONArray()
                    : JSON.parseArray(String.valueOf(dps.get("180")));
            if (points.size() >= MAX_PRESET_POINTS) {
                report.put("181", "101");
            } else {
                int id = 1;
                for (Object o : points) {
                    id = Math.max(id, ((JSONObject) o).getIntValue("id") + 1);
                }
                JSONObject point = new JSONObject();
                point.put("id", String.valueOf(id));
                point.put("name", changed.getString("178"));
                points.add(point);
                report.put("180", points.toJSONString());
                report.put("181", String.valueOf(id));
            }
            dps.putAll(report);
        }
        SdkDevices.INSTANCE.dpChanged(devId, report.toJSONString());
    }

    /** Below this battery level (dp 145, %) a battery camera cannot record continuously. */
    public static final int LOW_BATTERY = 20;

    /** Continuous recording (dp 226 "1") asked of a camera whose battery is low: it stays saving power and reports "0". */
    private static void keepWorkMode(String devId, JSONObject changed) {
        if (!"1".equals(changed.get("226"))) {
            return;
        }
        JSONObject report = new JSONObject();
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            if (dev == null || !dev.getBooleanValue("standinCamera")) {
                return;
            }
            Object battery = dev.getJSONObject("dps").get("145");
            if (!(battery instanceof Number) || ((Number) battery).intValue() >= LOW_BATTERY) {
                return;
            }
            report.put("226", "0");
            dev.getJSONObject("dps").putAll(report);
        }
        SdkDevices.INSTANCE.dpChanged(devId, report.toJSONString());
    }
}
