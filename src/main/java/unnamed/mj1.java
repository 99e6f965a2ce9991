package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.logger.LogUtil;

/** The broadcast receivers' hook: each broadcast a receiver gets is logged (obfuscated name kept from its callers). */
public final class mj1 {
    private mj1() {
    }

    public static void j(BroadcastReceiver receiver, Context context, Intent intent) {
        LogUtil.d("mj1", receiver.getClass().getName() + " <- " + (intent == null ? null : intent.getAction()));
    }
}
