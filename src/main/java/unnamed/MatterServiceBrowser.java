package unnamed;

import android.content.Context;

/**
 * The Matter platform's DNS-SD browser (over the app's context).
 */
public class MatterServiceBrowser {
    public final Context context;

    public MatterServiceBrowser(Context context) {
        this.context = context;
    }
}
