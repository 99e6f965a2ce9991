/*
 * Reads two voice-assistant switches from the pack config through a lazily made singleton.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyapackconfig.PackConfig;

/** Which voice assistants this build of the app links to (pack config switches). */
public class IntegrationSupportHelper {

    private static IntegrationSupportHelper sInstance;

    /**
     * The context is not used; synchronized keeps two threads from each making an instance.
     */
    public static synchronized IntegrationSupportHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IntegrationSupportHelper();
        }
        return sInstance;
    }

    public boolean isSupportEcho() {
        // A switch missing from the pack config counts as supported.
        return PackConfig.getBoolean("is_support_echo", true);
    }

    public boolean isSupportGoogleHome() {
        return PackConfig.getBoolean("is_support_google_home", true);
    }
}
