// Stand-in for the XXPermissions library's com.hjq.permissions.OnPermissionCallback (not served):
// the answer to a runtime-permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
