/*
 * Polls on a main-looper Handler. start() sets the deadline and posts poll. Each run sends one
 * token query, and that query's success or failure callback posts the next run two seconds later,
 * so only one request is in flight at a time. New device ids go through report(), which fetches
 * each one through the device plugin before telling the listener. stop(), which onDestroy also
 * calls, clears running, and every callback checks running before it posts or reports.
 */
package com.tuya.sdk.matterlib;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;

import java.util.HashSet;
import java.util.Set;

/**
 * Polls the cloud for the devices an activation token has bound (tuya.m.device.list.token) every two seconds
 * until the time is up: each new device is fetched and reported; at the end, an error 1006 (timeout).
 */
public class TokenActivatorPresenter extends Business {
    public static final long INTERVAL_MILLIS = 2000L;

    private final String token;
    private final long timeoutMillis;
    private final ITuyaDevActivatorListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Device ids already passed to report(). A device that shows up again in later polls is
     * fetched only once.
     */
    private final Set<String> reported = new HashSet<>();
    private long deadline;
    /**
     * Set by start() and cleared by stop() or by the timeout. Callbacks that arrive after it is
     * cleared neither post another poll nor reach the listener.
     */
    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The deadline is checked only when a run starts, so the timeout can land up to one
            // interval plus a request's time late. For example, a 10000 ms timeout started at t
            // gives deadline t+10000, and the first run that finds the clock past it reports 1006
            // instead of querying.
            if (System.currentTimeMillis() >= deadline) {
                running = false;
                listener.onError("1006", "activation timed out");
                return;
            }
            ApiParams params = new ApiParams("tuya.m.device.list.token", "1.0");
            params.setSessionRequire(true);
            params.putPostData("token", token);
            asyncRequest(params, JSONObject.class, new ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                    // A failed request is not reported; polling simply goes on until the deadline.
                    if (running) {
                        handler.postDelayed(poll, INTERVAL_MILLIS);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                    JSONArray devices = result == null ? null : result.getJSONArray("successDevices");
                    for (int i = 0; devices != null && i < devices.size(); i++) {
                        String devId = devices.getJSONObject(i).getString("id");
                        // Set.add returns false for an id already seen, which filters out repeats.
                        // The id counts as reported before the fetch, so a fetch that fails is not
                        // tried again in a later poll.
                        if (devId != null && reported.add(devId)) {
                            report(devId);
                        }
                    }
                    if (running) {
                        handler.postDelayed(poll, INTERVAL_MILLIS);
                    }
                }
            });
        }
    };

    public TokenActivatorPresenter(String token, long timeoutMillis, ITuyaDevActivatorListener listener) {
        this.token = token;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    public void start() {
        running = true;
        deadline = System.currentTimeMillis() + timeoutMillis;
        handler.post(poll);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    private void report(String devId) {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        // Without the device plugin the device is skipped silently, and its id stays in reported.
        if (plugin == null) {
            return;
        }
        plugin.getSyteNoDeviceInstance().queryDev(0L, devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                if (running && deviceBean != null) {
                    listener.onActiveSuccess(deviceBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (running) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }
}
