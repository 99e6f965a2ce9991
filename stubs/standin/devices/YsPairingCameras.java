// Stand-in for vendor ("ys", yingshi) cameras out of the box, waiting to be added (hardware, not part of
// the first commit): each has the label the scanner reads (serial, verification code, model) and is either
// on a network cable (online at once) or waits for the Wi-Fi the phone hands it; only the home Wi-Fi with
// its password (StandinDevices.joins) brings it online. The cloud's "ys.device.m.add" puts an online one
// into a home (YsCameras.add) when the verification code matches its label.
package standin.devices;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.cloud.Store;

public final class YsPairingCameras {
    public static final String WIRED_SERIAL = "E10000001";
    public static final String WIFI_SERIAL = "E20000002";
    public static final String VERIFY_CODE = "ABCDEF";
    public static final String MODEL = "CS-C6N";
    private static final Map<String, JSONObject> CAMERAS = new LinkedHashMap<>();

    static {
        seed();
        Store.get().addResetListener(YsPairingCameras::seed);
    }

    private YsPairingCameras() {
    }

    public static synchronized void seed() {
        CAMERAS.clear();
        unbox(WIRED_SERIAL, true);
        unbox(WIFI_SERIAL, false);
    }

    private static void unbox(String serial, boolean wired) {
        JSONObject camera = new JSONObject();
        camera.put("serial", serial);
        camera.put("verifyCode", VERIFY_CODE);
        camera.put("model", MODEL);
        camera.put("online", wired);
        CAMERAS.put(serial, camera);
    }

    /** The camera waiting with this serial, or null. */
    public static synchronized JSONObject camera(String serial) {
        return CAMERAS.get(serial);
    }

    /**
     * The phone hands a waiting camera a Wi-Fi: 0 when it joins (it is online then), 105 when that Wi-Fi
     * or password is not one it can join, 2 when no camera with that serial waits.
     */
    public static synchronized int joinWifi(String serial, String ssid, String password) {
        JSONObject camera = CAMERAS.get(serial);
        if (camera == null) {
            return 2;
        }
        if (!StandinDevices.joins(ssid, password)) {
            return 105;
        }
        camera.put("online", true);
        return 0;
    }

    /** The camera leaves the waiting ones once a home has it. */
    public static synchronized void added(String serial) {
        CAMERAS.remove(serial);
    }
}
