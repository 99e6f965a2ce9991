/*
 * Builds Intents that open the system's details settings screen for this app's own package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * Settings pages a permission delegate sends the user to.
 */
public final class PermissionIntents {
    private PermissionIntents() {
    }

    public static Intent getApplicationDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" Uri carrying the app's package name selects whose details page opens.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /**
     * The permission list is not consulted: every call leads to the same app details page.
     */
    public static Intent getPermissionSettingsIntent(Context context, List<String> permissions) {
        return getApplicationDetailsIntent(context);
    }
}
