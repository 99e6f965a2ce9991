// Stand-in for Xiaomi's push SDK receiver com.xiaomi.push.service.receivers.NetworkStatusReceiver (not served):
// the SDK reconnects when the network comes back; the stand-in keeps no connection.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
