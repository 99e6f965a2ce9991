/*
 * Tracks one token-based activation check and one gateway sub-device activation in a single shared
 * instance, forwarding their results to caller-supplied listeners. Each start method first stops
 * and destroys whatever its field already holds, then stores and starts the new object, so a later
 * call replaces an earlier one. The token check runs through a TokenActivatorPresenter with a
 * fixed timeout. The sub-device activator comes from the activator plugin service. stopActivating
 * tears down whatever both fields currently reference.
 */
package com.tuya.sdk.matterlib;

import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.interior.api.ITuyaDeviceActivatorPlugin;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaDevActivatorListener;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public final class MatterActivatorManager {
    public static final String TAG = "tuya_matter TuyaMatterActivatorManager";

    public ITuyaSmartActivatorListener activatorListener;
    /**
     * Every TokenActivatorPresenter created by startActiveStatusCheck gets this 60,000 ms timeout;
     * startSubDevActivator uses its own timeOut argument instead.
     */
    public final long timeoutMillis = 60 * 1000L;
    public ITuyaActivator activator;
    public TokenActivatorPresenter activeTimer;

    /**
     * Resolves the activator through the plugin registry and returns null when no
     * ITuyaDeviceActivatorPlugin service is available, which startSubDevActivator turns into an
     * error callback.
     */
    private ITuyaDeviceActivator getDeviceActivator() {
        ITuyaDeviceActivatorPlugin serviceInstance = PluginManager.service(ITuyaDeviceActivatorPlugin.class);
        if (serviceInstance == null) {
            return null;
        }
        return serviceInstance.getActivatorInstance();
    }


    public static MatterActivatorManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * By Java class-initialization rules, INSTANCE is built the first time this holder is touched,
     * on the first getInstance call, and is initialized only once across threads.
     */
    public static final class InstanceHolder {
        public static final MatterActivatorManager INSTANCE = new MatterActivatorManager();

        public static MatterActivatorManager getInstance() {
            return INSTANCE;
        }
    }

    public void startActiveStatusCheck(final String token, final String uuid, final ITuyaSmartActivatorListener listener) {
        activatorListener = listener;
        // The one-element array lets the listener, which must exist before the presenter is
        // constructed, reach that presenter later. Because it holds this call's presenter rather
        // than reading activeTimer, a success still stops the right presenter after a newer call
        // has replaced the field.
        final TokenActivatorPresenter[] ownTimer = new TokenActivatorPresenter[1];
        ITuyaDevActivatorListener devListener = new ITuyaDevActivatorListener() {
            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {
                // Success is reported only when a non-empty uuid was given and matches the
                // activated device. Devices with another uuid are ignored, and with an empty uuid
                // no success is ever forwarded here.
                if (!TextUtils.isEmpty(uuid) &&
                        TextUtils.equals(uuid, deviceBean.getUuid())) {
                    ownTimer[0].stop();
                    ownTimer[0].onDestroy();
                    listener.onActiveSuccess(deviceBean);
                }
            }

            @Override
            public void onError(String errorCode, String errMsg) {
                // Errors are forwarded as-is; the presenter is not stopped in this path.
                listener.onError(errorCode, errMsg);
            }
        };
        if (activeTimer != null) {
            activeTimer.stop();
            activeTimer.onDestroy();
        }
        activeTimer = ownTimer[0] = new TokenActivatorPresenter(token, timeoutMillis, devListener);
        activeTimer.start();
    }

    public void startSubDevActivator(String superDevId, long timeOut, ITuyaSmartActivatorListener listener) {
        ITuyaDeviceActivator deviceActivator = getDeviceActivator();
        if (deviceActivator == null) {
            // Reported synchronously, before any activator is created or the previous one is
            // touched.
            listener.onError("3005", "ITuyaDeviceActivator is empty");
            return;
        }
        if (activator != null) {
            activator.stop();
            activator.onDestroy();
        }
        // The same holder technique is used here: the callback below needs the activator that is
        // only returned after the builder, with its listener, is passed in.
        final ITuyaActivator[] ownActivator = new ITuyaActivator[1];
        activator = ownActivator[0] = deviceActivator.newGwThreadSubDevActivator(new TuyaGwSubDevActivatorBuilder()
                .setDevId(superDevId).setTimeOut(timeOut).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        listener.onActiveSuccess(deviceBean);

                        // The activator created by this call is used, even if the field by then
                        // holds an activator from a later call.
                        if (ownActivator[0] != null) {
                            ownActivator[0].stop();
                            ownActivator[0].onDestroy();
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        listener.onStep(step, data);
                    }
                }));

        activator.start();
    }


    /**
     * Either field can be null if its start method was never called, so each one is checked on its
     * own before being stopped and destroyed.
     */
    public void stopActivating() {
        if (activator != null) {
            activator.stop();
            activator.onDestroy();
        }
        if (activeTimer != null) {
            activeTimer.stop();
            activeTimer.onDestroy();
        }
    }
}
