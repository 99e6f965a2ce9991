/*
 * Two static hooks: one logs a service's class name and start id at debug level under TAG, and the
 * other forwards a receiver's broadcast to BroadcastTracker.
 */
package unnamed;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Records a service's start commands and its receivers' broadcasts in the log.
 */
public final class ServiceTraceAop {
    public static final String TAG = "ServiceTraceAop";

    private ServiceTraceAop() {
    }

    public static void traceStartCommand(Service service, Intent intent, int flags, int startId) {
        // Only the class name and startId reach the log; the intent and flags are ignored.
        LogUtil.d(TAG, service.getClass().getName() + " start " + startId);
    }

    public static void traceReceive(BroadcastReceiver receiver, Context context, Intent intent) {
        BroadcastTracker.trackReceive(receiver, context, intent);
    }
}
