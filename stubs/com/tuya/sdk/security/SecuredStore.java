// Stand-in for the cloud SDK's com.tuya.sdk.security.SecuredStore (not in the first commit): sets up the
// secured preference store for the app.
package com.tuya.sdk.security;

import android.content.Context;

public class SecuredStore {
    public static void init(Context context) {
        SecuredPreferenceStore.init(context.getApplicationContext());
    }
}
