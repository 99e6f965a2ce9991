package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

/**
 * Helpers of the JD device code: an IPv4 address from the int Android gives (lowest byte first), and the
 * JD device cache: texts kept by key in the app's "jd_device_cache" preferences, and values in a named
 * preference file.
 */
public final class BleUtils {
    private static final String CACHE = "jd_device_cache";

    private BleUtils() {
    }

    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public static String readString(String key) {
        Context context = JDSmartSDK.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void writeString(String value, String key) {
        writePreference(JDSmartSDK.getInstance().getContext(), CACHE, key, value);
    }

    public static void writePreference(Context context, String file, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Tidies a queue of control commands (each {"stream_id", "current_value"}): the added commands go after the
     * pending ones and, with latestOnly, each stream keeps only its last command. The context is the one the
     * queue was kept under; the commands do not depend on it.
     */
    public static org.json.JSONArray refreshCommands(org.json.JSONArray pending, org.json.JSONArray added, boolean latestOnly, Object context) {
        java.util.List<org.json.JSONObject> all = new java.util.ArrayList<>();
        for (org.json.JSONArray array : new org.json.JSONArray[]{pending, added}) {
            for (int i = 0; array != null && i < array.length(); i++) {
                org.json.JSONObject command = array.optJSONObject(i);
                if (command != null) {
                    all.add(command);
                }
            }
        }
        org.json.JSONArray result = new org.json.JSONArray();
        for (int i = 0; i < all.size(); i++) {
            String stream = all.get(i).optString("stream_id");
            boolean later = false;
            for (int j = i + 1; latestOnly && j < all.size(); j++) {
                later |= stream.equals(all.get(j).optString("stream_id"));
            }
            if (!later) {
                result.put(all.get(i));
            }
        }
        return result;
    }

    /** The device page's start data: the cached device summary (written by DeviceDataController.cacheResult). */
    public static String buildInitDeviceData(String cacheKey) {
        String cached = readString(cacheKey);
        try {
            org.json.JSONObject answer = new org.json.JSONObject();
            org.json.JSONObject error = new org.json.JSONObject();
            error.put("errorCode", 0);
            error.put("errorInfo", "");
            answer.put("status", 0);
            answer.put("error", error);
            answer.put("result", cached == null ? "" : new org.json.JSONObject(cached));
            return answer.toString();
        } catch (org.json.JSONException e) {
            return "{\"status\":0,\"error\":{\"errorCode\":0,\"errorInfo\":\"\"},\"result\":\"\"}";
        }
    }
}
