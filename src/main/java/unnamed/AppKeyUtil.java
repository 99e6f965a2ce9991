package unnamed;

import android.content.Context;

/** The app key the app is configured with (the string setting "appKey"). */
public final class AppKeyUtil {
    private AppKeyUtil() {
    }

    public static String getKey(Context context) {
        int id = context.getResources().getIdentifier("appKey", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
