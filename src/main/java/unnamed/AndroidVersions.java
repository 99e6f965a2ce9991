/*
 * Reports the running device's Android API level from Build.VERSION.SDK_INT.
 */
package unnamed;

import android.os.Build;

public final class AndroidVersions {
    private AndroidVersions() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
