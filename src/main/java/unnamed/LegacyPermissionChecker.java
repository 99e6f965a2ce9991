package unnamed;

import android.content.Context;
import android.os.Process;

/**
 * Permission check that works on every API level.
 */
public final class LegacyPermissionChecker {
    private LegacyPermissionChecker() {
    }

    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
