package unnamed;

import android.content.Context;

/**
 * The application context, the channel id (ttid) and the debug flag given at start.
 */
public class AppContextHolder {

    public static Context appContext;
    public static String ttid;
    public static boolean debug;
    /** Debug builds keep the last login's account for the login screen. */
    public static boolean cacheLoginInfo;

    public static void init(Context context, String ttid, boolean debug) {
        AppContextHolder.appContext = context.getApplicationContext();
        AppContextHolder.ttid = ttid;
        AppContextHolder.debug = debug;
        AppContextHolder.isDebug = debug;
        AppContextHolder.isDebugMode = debug;
        AppContextHolder.cacheLoginInfo = debug;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The app's tag in channel ids: its package name. */
    public static String getAppTag() {
        return appContext == null ? "" : appContext.getPackageName();
    }

    /** The debug flag again, under the names the About page reads. */
    public static boolean isDebug;
    public static boolean isDebugMode;

    public static Context get() {
        return appContext;
    }

    /** The build's flavour tag, which is the ttid the app started with. */
    public static String getFlavor() {
        return ttid;
    }

    /** The parameters the SDK's mesh links are prepared with. */
    public static java.util.HashMap<String, Object> defaultParams = new java.util.HashMap<>();
}
