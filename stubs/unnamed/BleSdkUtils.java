// Stand-in for the BLE helper the mimemex SDK calls (re-homed as unnamed.BleSdkUtils; not in the first
// commit): whether connectGatt can be asked for the LE transport (Android 6 and later).
package unnamed;

import android.os.Build;

public final class BleSdkUtils {
    private BleSdkUtils() {
    }

    public static boolean isLeTransportSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
