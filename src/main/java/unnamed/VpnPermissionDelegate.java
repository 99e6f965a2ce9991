/*
 * Permission delegate in which BIND_VPN_SERVICE counts as granted once VpnService.prepare returns
 * null, meaning the user has already consented, while b reports every other permission as granted.
 * d returns the VPN consent intent for that permission and a permission settings intent for
 * others.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.hjq.permissions.PermissionDelegate;

import java.util.Collections;

public class VpnPermissionDelegate implements PermissionDelegate {
    public static Intent getSettingsIntent(Context context) {
        return PermissionIntents.getApplicationDetailsIntent(context);
    }

    public static Intent prepareVpnIntent(Context context) {
        Intent intent = VpnService.prepare(context);
        // Falls back to the app details screen when the consent intent cannot be started.
        return !PermissionUtils.isIntentAvailable(context, intent) ? PermissionIntents.getApplicationDetailsIntent(context) : intent;
    }

    public static boolean isVpnPrepared(Context context) {
        return VpnService.prepare(context) == null;
    }

    @Override // com.hjq.permissions.PermissionDelegate
    public boolean a(Context context, String permission, boolean superIgnored) {
        // Special permissions, and permissions whose minimum SDK is above the device's, are
        // answered by b; all others return superIgnored as passed.
        return PermissionChecks.isSpecialPermission(permission) ? b(context, permission) : PermissionVersions.getMinSdkVersion(permission) > AndroidVersions.getSdkVersion() ? b(context, permission) : superIgnored;
    }

    @Override // com.hjq.permissions.PermissionDelegate
    public boolean b(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE")) {
            return isVpnPrepared(context);
        }
        return true;
    }

    @Override // com.hjq.permissions.PermissionDelegate
    public boolean c(Activity activity, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE")) {
        }
        // Always false, whatever the permission.
        return false;
    }

    @Override // com.hjq.permissions.PermissionDelegate
    public Intent d(Context context, String permission) {
        return PermissionUtils.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE") ? prepareVpnIntent(context) : PermissionIntents.getPermissionSettingsIntent(context, Collections.singletonList(permission));
    }
}
