/*
 * Forwards fusion-device events for one device to a single IDevListener. The constructor resolves
 * the device's fusion id from its third-party id and registers with FusionDeviceStatusManager.
 * Each event is matched on fusion id and passed on with the third-party id. onDestroy unregisters
 * the manager and drops the listener.
 */
package com.tuya.iotfusion.sdk.device.fusion;

import android.text.TextUtils;

import com.tuya.iotfusion.sdk.api.fusion.IFusionDevListener;
import com.tuya.iotfusion.sdk.device.presenter.IMonitorManager;
import com.tuya.smart.sdk.api.IDevListener;

public class FusionMonitorManager implements IMonitorManager, IFusionDevListener {

    public static final String TAG = "FusionMonitorManager";

    public IDevListener mDevListener;
    /**
     * Resolved once, at construction. If the cache had no mapping, TextUtils.equals matches only
     * events whose fusion id is also null.
     */
    public final String mFusionDevId;

    public FusionMonitorManager(String thirdDevId, IDevListener devListener) {
        // Required because events are forwarded to the listener without a null check.
        if (null == devListener) {
            throw new IllegalArgumentException();
        }
        mDevListener = devListener;
        mFusionDevId = FusionDevCacheManager.getInstance().getFusionDevId(thirdDevId);
        FusionDeviceStatusManager.getInstance().registerDeviceListener(this);
    }

    @Override
    public void onDestroy() {
        FusionDeviceStatusManager.getInstance().unregisterDeviceListener(this);
        mDevListener = null;
    }

    /**
     * Ignored, because an added-device event carries no fusion id to match against.
     */
    @Override
    public void onDevAdded(String thirdDevId, String data) {
    }

    @Override
    public void onDevInfoUpdate(String fusionDevId, String thirdDevId, String data) {
        if (TextUtils.equals(mFusionDevId, fusionDevId)) {
            mDevListener.onDevInfoUpdate(thirdDevId);
        }
    }

    @Override
    public void onDevRemoved(String fusionDevId, String thirdDevId, String data) {
        if (TextUtils.equals(mFusionDevId, fusionDevId)) {
            mDevListener.onRemoved(thirdDevId);
        }
    }

    @Override
    public void onOnlineChanged(String fusionDevId, String thirdDevId, String data, boolean isOnlineOnly) {
        if (TextUtils.equals(mFusionDevId, fusionDevId)) {
            // The isOnlineOnly flag is passed as the boolean argument of onStatusChanged.
            mDevListener.onStatusChanged(thirdDevId, isOnlineOnly);
        }
    }

    @Override
    public void onDpUpdate(String fusionDevId, String thirdDevId, String data, String data2) {
        if (TextUtils.equals(mFusionDevId, fusionDevId)) {
            // Only the second payload string is forwarded as the dp data, and the first is
            // dropped.
            mDevListener.onDpUpdate(thirdDevId, data2);
        }
    }
}
