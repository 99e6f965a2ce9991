// Stand-in for the XXPermissions library's com.hjq.permissions.PermissionDelegate (not served), under the
// minified member names its implementer unnamed.VpnPermissionDelegate overrides: a (is the permission
// ignored on this version), b (granted), c (permanently denied), d (settings page).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PermissionDelegate {
    boolean a(Context context, String permission, boolean superIgnored);

    boolean b(Context context, String permission);

    boolean c(Activity activity, String permission);

    Intent d(Context context, String permission);
}
