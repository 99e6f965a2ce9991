/*
 * Small checks used around permission handling: whether an intent can be opened, and null-tolerant
 * name equality.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * True only for a non-null intent that at least one activity resolves as a default-category
     * match.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return intent != null
                && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * A null permission gives false, even when other is also null.
     */
    public static boolean equalsPermission(String permission, String other) {
        return permission != null && permission.equals(other);
    }
}
