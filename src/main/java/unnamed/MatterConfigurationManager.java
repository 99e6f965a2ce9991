package unnamed;

import android.content.Context;

/**
 * The Matter platform's configuration (kept in the app's context).
 */
public class MatterConfigurationManager {
    public final Context context;

    public MatterConfigurationManager(Context context) {
        this.context = context;
    }
}
