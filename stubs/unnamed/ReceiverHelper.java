// Stand-in for the click/receiver tracking hook the build inserted into broadcast receivers (re-homed as
// unnamed.ReceiverHelper; not in the first commit): the app keeps no receiver statistics, so it only logs.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class ReceiverHelper {
    private ReceiverHelper() {
    }

    public static void onReceive(BroadcastReceiver receiver, Context context, Intent intent) {
        Log.d("ReceiverHelper", receiver.getClass().getName() + " " + intent.getAction());
    }
}
