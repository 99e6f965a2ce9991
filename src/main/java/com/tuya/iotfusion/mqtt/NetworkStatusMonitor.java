/*
 * Listens on the SDK event bus for network and foreground changes and forwards positive ones to a
 * single StatusCallback. register stores the callback and subscribes only when not already
 * registered, and destroy unsubscribes. The callback field is left set after destroy.
 * isNetworkReady returns network availability alone; its foreground check only produces a log
 * line.
 */
package com.tuya.iotfusion.mqtt;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.event.ForeGroundStatusEvent;
import com.tuya.smart.android.device.event.ForeGroundStatusModel;
import com.tuya.smart.android.device.utils.TuyaActivityLifecycleCallback;
import com.tuya.smart.sdk.TuyaBaseSdk;

public class NetworkStatusMonitor implements NetWorkStatusEvent, ForeGroundStatusEvent {

    public final Context context;

    public static final String TAG = "FusionMqttMobileStatusCheck";

    /**
     * Volatile so that register and destroy called on different threads see the current state.
     */
    public volatile boolean registered = false;

    public interface StatusCallback {
        void deviceStatusOk();
    }

    public StatusCallback callback;

    public NetworkStatusMonitor(Context context) {
        this.context = context;
    }

    public void register(StatusCallback callback) {
        // While registered, later calls are ignored and keep the first callback.
        if (!registered) {
            this.callback = callback;
            TuyaSmartSdk.getEventBus().register(this);
            registered = true;
        }
    }

    public void destroy() {
        if (registered) {
            L.mqtt(TAG, "onDestroy");
            TuyaSmartSdk.getEventBus().unregister(this);
            registered = false;
        }
    }

    @Override
    public void onEvent(NetWorkStatusEventModel eventModel) {
        L.mqtt(TAG, "network change: " + eventModel.isAvailable());
        // Only an available network triggers the callback; loss events are just logged.
        if (eventModel.isAvailable() && callback != null) {
            callback.deviceStatusOk();
        }
    }

    @Override
    public void onEvent(ForeGroundStatusModel eventModel) {
        // Only a move to the foreground triggers the callback.
        if (eventModel.isForeground() && callback != null) {
            callback.deviceStatusOk();
        }
    }

    public boolean isNetworkReady() {
        boolean networkAvailable = NetworkUtil.networkAvailable(context);
        if (!networkAvailable) {
            L.mqtt(TAG, "networkAvailable: " + false);
        }

        // Background connection being enabled counts as foreground here. The value is used only
        // for logging and does not affect the return value.
        boolean foreground = TuyaUtil.isMqttBackgroundConnectEnable()
                            || TuyaActivityLifecycleCallback.getInstance(TuyaBaseSdk.getApplication()).isForeground();

        if (!foreground) {
            L.mqtt(TAG, "foreground: " + false);
        }
        return networkAvailable;
    }
}
