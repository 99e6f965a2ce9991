package unnamed;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.syteno.stencil.app.ApiConfig;

/**
 * App key, secret, channel id, version and cloud environment the app was started with.
 */
public class AppEnvironment {

    public static String clientId;
    public static String appSecret;
    public static String ttid;
    public static String versionName;
    public static ApiConfig apiConfig;

    public static void init(Application application, String appKey, String secretKey, String ttid, ApiConfig apiConfig) {
        AppEnvironment.clientId = appKey;
        AppEnvironment.appSecret = secretKey;
        AppEnvironment.ttid = ttid;
        AppEnvironment.apiConfig = apiConfig;
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            AppEnvironment.versionName = info.versionName;
            AppEnvironment.currentVersion = info.versionName;
            AppEnvironment.appVersion = info.versionName;
        } catch (Exception e) {
            AppEnvironment.versionName = "";
        }
    }

    public static ApiConfig.EnvConfig getEnvConfig() {
        return apiConfig == null ? ApiConfig.EnvConfig.ONLINE : apiConfig.getEnvConfig();
    }

    public static ApiConfig.EnvConfig getEnv() {
        return getEnvConfig();
    }

    public static ApiConfig.EnvConfig getEnvironment() {
        return getEnvConfig();
    }

    public static ApiConfig.EnvConfig currentEnvConfig() {
        return getEnvConfig();
    }

    /** The app's version name, which the panel's per-version bundle files are named by. */
    public static String currentVersion = "";

    /** The name prefix of a split panel's base bundle file. */
    public static String splitFilePathPrefix = "";

    /** The app's version name as web panels are told it (set with versionName in init). */
    public static String appVersion = "";
}
