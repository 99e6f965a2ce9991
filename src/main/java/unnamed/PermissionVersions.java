package unnamed;

import android.os.Build;

public final class PermissionVersions {
    private PermissionVersions() {
    }

    /** The SDK level that introduced the permission; older ones count as always there. */
    public static int getMinSdkVersion(String permission) {
        if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)) {
            return Build.VERSION_CODES.R;
        }
        if ("android.permission.REQUEST_INSTALL_PACKAGES".equals(permission)) {
            return Build.VERSION_CODES.O;
        }
        return Build.VERSION_CODES.BASE;
    }
}
