package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers broadcast receivers on the application context.
 */
public final class BroadcastRegistry {
    private final BroadcastHelper mHelper;

    private BroadcastRegistry(Context context) {
        mHelper = BroadcastHelper.getInstance(context);
    }

    public static BroadcastRegistry from(Context context) {
        return new BroadcastRegistry(context);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        mHelper.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        mHelper.unregisterReceiver(receiver);
    }
}
