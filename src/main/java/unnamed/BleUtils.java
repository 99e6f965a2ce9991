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
}
