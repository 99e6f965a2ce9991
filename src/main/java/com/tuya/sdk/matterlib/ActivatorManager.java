/*
 * Exposes the Matter device activator as a lazily created, process-wide singleton that forwards
 * each call to one TuyaMatterDeviceActivatorImpl with unchanged arguments. Only three methods do
 * anything before forwarding: a null commission listener is ignored, pairing with a null QR
 * payload throws, and service discovery runs only on API level 21 or higher. State such as
 * registered listeners or an ongoing commissioning lives in the delegate, so cancel, check, start
 * and continue calls all act on that same delegate when they are made through getInstance.
 */
package com.tuya.sdk.matterlib;

import android.os.Build;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IDiscoveryServiceListener;
import com.tuya.smart.sdk.api.IMatterDevicePairCallback;
import com.tuya.smart.sdk.api.ITuyaMatterActivatorCallback;
import com.tuya.smart.sdk.api.ITuyaMatterDevActivator;
import com.tuya.smart.sdk.bean.MatterProductInfoBean;
import com.tuya.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

public class ActivatorManager implements ITuyaMatterDevActivator {
    public static final String LOG_TAG = "acme_matter _activator_manager";
    /**
     * Volatile, so a thread that reads a non-null instance outside the lock also sees a fully
     * constructed manager; the double check in getInstance depends on this.
     */
    public static volatile ITuyaMatterDevActivator instance;
    /**
     * Each ActivatorManager owns its own delegate, so callers share activator state only by going
     * through getInstance rather than constructing managers directly.
     */
    public TuyaMatterDeviceActivatorImpl delegate = new TuyaMatterDeviceActivatorImpl();

    public static ITuyaMatterDevActivator getInstance() {
        // The outer check skips locking once the manager exists; the inner check stops two threads
        // that both passed the outer check from each building a manager.
        if (instance == null) {
            synchronized (ActivatorManager.class) {
                if (instance == null) {
                    instance = new ActivatorManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void addCommissionListener(IDeviceCommissionListener listener) {
        // A null listener returns silently instead of being handed to the delegate.
        if (listener == null) {
            return;
        }
        delegate.addCommissionListener(listener);
    }

    @Override
    public void cancelActivator() {
        delegate.cancelActivator();
    }

    @Override
    public MatterQRCodeInfoPayload checkMatterCodeInvalid(String discriminatorStr) {
        return delegate.checkMatterCodeInvalid(discriminatorStr);
    }

    @Override
    public void checkTuyaMatterDevice(String productId, String attrs, int matterProtocol,
                                      String discriminatorStr, ITuyaResultCallback<MatterProductInfoBean> callback) {
        delegate.checkTuyaMatterDevice(productId, attrs, matterProtocol, discriminatorStr, callback);
    }

    @Override
    public void checkTuyaMatterDevice(MatterQRCodeInfoPayload qrCodeInfoPayload,
                                      ITuyaResultCallback<MatterProductInfoBean> callback) {
        delegate.checkTuyaMatterDevice(qrCodeInfoPayload, callback);
    }

    @Override
    public void continueCommissioningAfterAttestationFailure(long deviceFabricId, long nodeId,
                                                             boolean failSafeExpired) {
        delegate.continueCommissioningAfterAttestationFailure(deviceFabricId, nodeId, failSafeExpired);
    }

    @Override
    public void pairMatterDevice(MatterQRCodeInfoPayload qrCodeInfoPayload, long deviceFabricId, long nodeId,
                                 long address, IMatterDevicePairCallback callback) {
        // Rejected here, so for a null payload the delegate is never called and the callback is
        // never invoked.
        if (qrCodeInfoPayload == null) {
            throw new java.lang.IllegalArgumentException(
                    "MatterQRCodeInfoPayload cannot be null.");
        }
        delegate.pairMatterDevice(qrCodeInfoPayload, deviceFabricId, nodeId, address, callback);
    }

    @Override
    public void startCommissionDevice(MatterQRCodeInfoPayload qrCodeInfoPayload, String name,
                                      long deviceFabricId, long deviceId, long hardwareFabricId, ITuyaMatterActivatorCallback callback) {
        delegate.startCommissionDevice(qrCodeInfoPayload,  name, deviceFabricId, deviceId, hardwareFabricId, callback);
    }

    @Override
    public void startDiscoveryServices(MatterQRCodeInfoPayload qrCodeInfoPayload, long hardwareFabricId,
                                       IDiscoveryServiceListener callback) {
        // Below API level 21 nothing happens: the delegate is not called and the listener never
        // gets a callback, so callers waiting on it get no response on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delegate.startDiscoveryServices(qrCodeInfoPayload, hardwareFabricId, callback);
        }
    }

    @Override
    public void startCommissionDevice(TuyaMatterDeviceBean bean, String name, String ssid, String password,
                                      long deviceFabricId, ITuyaMatterActivatorCallback callback) {
        delegate.startCommissionDevice(bean, name, ssid, password, deviceFabricId, callback);
    }

    @Override
    public void startCommissionDevice(TuyaMatterDeviceBean bean, String name, long deviceFabricId, ITuyaMatterActivatorCallback callback) {
        delegate.startCommissionDevice(bean, name, deviceFabricId, callback);
    }
}
