/*
 * Hands the check to ContextCompat, which returns PackageManager.PERMISSION_GRANTED or
 * PERMISSION_DENIED for the given permission.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds a runtime permission.
 */
public final class SelfPermissionHelper {
    private SelfPermissionHelper() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
