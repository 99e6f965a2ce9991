/*
 * Tells whether a permission is one of the five listed that are granted on a settings page instead
 * of through the runtime dialog.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class PermissionChecks {
    /** Permissions granted on a settings page rather than through the runtime dialog. */
    private static final List<String> SPECIAL = Arrays.asList(
            "android.permission.BIND_VPN_SERVICE",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.MANAGE_EXTERNAL_STORAGE");

    private PermissionChecks() {
    }

    /**
     * An exact string match: null or an unlisted name gives false.
     */
    public static boolean isSpecialPermission(String permission) {
        return SPECIAL.contains(permission);
    }
}
