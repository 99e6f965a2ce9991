// Stand-in for the vendor ("ys", yingshi) cameras themselves (hardware, not part of the first commit):
// each is a device of the cloud store with channel "yingshi" whose serial is its id, and keeps what the
// vendor camera cloud and the camera SDK stand-in (com.videogo) change on it: online state, the
// verification code its stream is encrypted with, arming (defence), privacy mode, human tracking,
// motion sensitivity, person/frame detection, picture flips, the pan/tilt position, the video
// qualities it offers and the one in use, the SD card state, its battery and its recordings by time.
package standin.cloud.devices;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.cloud.Store;

public final class YsCameras {
    public static final String CHANNEL = "yingshi";
    /** The product the vendor cameras are of, as the cloud lists the products of a home. */
    public static final String PRODUCT_ID = "ysCamera";

    private YsCameras() {
    }

    /**
     * Puts an online vendor camera into the home. dps names the data points it reports (the app shows a
     * setting only for the data points present).
     */
    public static JSONObject add(long homeId, String serial, String name, String uid, String verifyCode,
                                 JSONObject dps) {
        synchronized (Store.get()) {
            if (!Store.get().products.containsKey(PRODUCT_ID)) {
                JSONObject product = new JSONObject();
                product.put("id", PRODUCT_ID);
                product.put("name", "Vendor camera");
                product.put("category", "sp");
                Store.get().products.put(PRODUCT_ID, product);
            }
            JSONObject ys = new JSONObject();
            ys.put("verifyCode", verifyCode);
            ys.put("status", 1);
            ys.put("defence", 0);
            ys.put("privacy", false);
            ys.put("humanTrack", false);
            ys.put("sensitivity", "3");
            ys.put("detection", "true");
            ys.put("flips", 0);
            ys.put("pan", 0);
            ys.put("tilt", 0);
            JSONArray levels = new JSONArray();
            levels.add(0);
            levels.add(1);
            levels.add(2);
            ys.put("levels", levels);
            ys.put("videoLevel", 1);
            ys.put("sdStatus", 0);
            ys.put("battery", 80);
            ys.put("records", new JSONArray());
            JSONObject dev = new JSONObject();
            dev.put("devId", serial);
            dev.put("name", name);
            dev.put("productId", PRODUCT_ID);
            dev.put("uid", uid);
            dev.put("homeId", homeId);
            dev.put("isOnline", true);
            dev.put("channel", CHANNEL);
            dev.put("category", "sp");
            dev.put("dps", dps == null ? new JSONObject() : dps);
            dev.put("ys", ys);
            Store.get().devices.put(serial, dev);
            return dev;
        }
    }

    /** The camera's state, or null when no vendor camera has this serial. */
    public static JSONObject state(String serial) {
        synchronized (Store.get()) {
            JSONObject dev = serial == null ? null : Store.get().devices.get(serial);
            return dev == null || !CHANNEL.equals(dev.getString("channel")) ? null : dev.getJSONObject("ys");
        }
    }

    public static void setOnline(String serial, boolean online) {
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(serial);
            dev.put("isOnline", online);
            dev.getJSONObject("ys").put("status", online ? 1 : 2);
        }
    }

    /** A recording on the camera's SD card from start to stop (ms since the epoch). */
    public static void addRecord(String serial, long start, long stop) {
        synchronized (Store.get()) {
            JSONObject record = new JSONObject();
            record.put("start", start);
            record.put("stop", stop);
            state(serial).getJSONArray("records").add(record);
        }
    }
}
