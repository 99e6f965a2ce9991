// Stand-in for the zh partner SDK's unnamed.DeviceUtils (not in the first commit): the phone's id
// (Settings.Secure.ANDROID_ID) and, where it has none, an id made once and kept in the SDK's preferences.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String fallbackId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("zh_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
