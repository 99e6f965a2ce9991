/*
 * Polls a discovery service for devices found under one discovery key and reports them once
 * through an IAdapterCallback. ready() first fetches the discovery start time, and startPolling()
 * then drives a loop on the main-thread Handler: message 101 runs a query, an empty or failed
 * query schedules another 101 after interval, a non-empty list becomes message 102, and message
 * 103 ends the run after duration. The over flag and runId are shared between the handler and the
 * query callbacks, so results from a cancelled or earlier run are dropped. startPolling() should
 * follow a successful ready(), since queries send discoveryTime as their start point.
 */
package com.tuya.iotfusion.extra.active;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.DiscoveryManager;
import unnamed.QueryTask;
import unnamed.ReadyTask;

public class FusionActiveAdapter implements Handler.Callback {
    /**
     * Sent with every device query; it is set only in the constructor.
     */
    public String discoveryKey;
    public DiscoveryManager discoveryManager;
    public long discoveryTime; // 设备发现开始时间戳，用于查询设备

    /**
     * 轮训最大持续时间，默认 2分钟
     */
    public long duration = 120 * 1000L;
    /**
     * 轮训间隔，默认 2秒
     */
    public long interval = 2 * 1000L;

    public Handler handler;
    public IAdapterCallback callback;

    /**
     * Set once the run has ended by result, timeout or cancel(), and checked before each query and
     * inside the query callbacks; it is volatile because those callbacks read it as well as the
     * handler.
     */
    public volatile boolean over;

    /**
     * Incremented by each startPolling(); queries and messages of an earlier run are ignored.
     */
    private volatile int runId;

    public long getDiscoveryTime() {
        return discoveryTime;
    }

    public void setDiscoveryTime(long discoveryTime) {
        this.discoveryTime = discoveryTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Stores the callback and asks for the discovery start time; on a positive timestamp it
     * records discoveryTime and calls onReadyOver(), otherwise it calls onReadyFail(). Replies are
     * ignored if cancel() or a finished run has already cleared the callback.
     */
    public void ready(IAdapterCallback callback) {
        this.callback = callback;
        discoveryManager.business.requestDiscoveryTime(new ReadyTask(discoveryManager, new ITuyaResultCallback<Long>() {
            @Override
            public void onSuccess(Long timestamp) {
                if (FusionActiveAdapter.this.callback == null) {
                    return;
                }

                if (timestamp > 0L) {
                    discoveryTime = timestamp;
                    FusionActiveAdapter.this.callback.onReadyOver();
                } else {
                    FusionActiveAdapter.this.callback.onReadyFail("READY_FAIL", "timestamp <= 0");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (FusionActiveAdapter.this.callback != null) {
                    FusionActiveAdapter.this.callback.onReadyFail(errorCode, errorMessage);
                }
            }
        }));
    }

    public FusionActiveAdapter(String discoveryKey) {
        this.discoveryKey = discoveryKey;
        this.discoveryManager = new DiscoveryManager();

        // Binding the handler to the main looper makes every handleMessage() call, and so every
        // call to queryRequest(), dealResult() and dealOverTime(), run on the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Each call starts a new run: bumping runId makes pending 101/102 messages and in-flight query
     * replies from the previous run fail their runId check. With the defaults, at most 60
     * two-second waits fit in the two-minute window, and fewer fit once request time is added.
     */
    public void startPolling() {
        runId++;
        over = false;

        // The first query is posted at once, tagged with the current runId in arg1.
        handler.sendMessage(handler.obtainMessage(101, runId, 0));
        // The timeout message carries no runId, so handleMessage() acts on it whatever run is
        // current.
        handler.sendEmptyMessageDelayed(103, duration);
    }

    private void queryRequest() {
        if (over) {
            return;
        }
        // The run is captured so a reply can tell whether startPolling() began a newer run while
        // this request was in flight.
        final int run = runId;

        discoveryManager.business.queryDiscoveredDevices(discoveryKey, discoveryTime, new QueryTask(discoveryManager, new ITuyaResultCallback<ArrayList<FusionDevRespBean>>() {

            @Override
            public void onSuccess(ArrayList<FusionDevRespBean> devList) {
                if (over || run != runId) {
                    return;
                }

                // An empty or null list means nothing has been found yet, so the loop waits
                // interval and queries again under the same run.
                if (devList == null || devList.isEmpty()) {
                    handler.sendMessageDelayed(handler.obtainMessage(101, run, 0), interval);
                    return;
                }

                // The list is handed back to the handler thread as message 102 rather than handled
                // in place, so dealResult() runs on the main thread.
                Message msg = handler.obtainMessage(102);
                msg.obj = devList;
                msg.arg1 = run;
                msg.sendToTarget();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (over || run != runId) {
                    return;
                }

                // 轮询
                handler.sendMessageDelayed(handler.obtainMessage(101, run, 0), interval);
            }
        }));
    }

    /**
     * Ends the run with the found devices: marks it over, drops the pending timeout and queries,
     * passes the list to the device plugin if one is registered, adds each device to the SDK
     * cache, and then notifies and releases the callback.
     */
    private void dealResult(List<FusionDevRespBean> devList) {
        if (over) {
            return;
        }

        over = true;
        // Removing all messages here keeps the pending 103 from later reporting a timeout after
        // success.
        handler.removeCallbacksAndMessages(null);

        IFusionDevicePlugin plugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        if (plugin != null) {
            plugin.newFusionModel().getAndSaveDevicesProducts(devList, null);
        }

        // 将本次发现的设备保存到内存缓存
        for (FusionDevRespBean bean : devList) {
            FusionSdk.getFusionDevCacheManager().addDev(bean);
        }

        if (callback != null) {
            callback.onSuccess(devList);
        }

        // Clearing the callback means a later timeout or ready() reply cannot notify it again.
        callback = null;
    }

    private void dealOverTime() {
        // cancel() 会清空 callback，先保存以便通知超时
        IAdapterCallback timeoutCallback = callback;
        cancel();

        if (timeoutCallback != null) {
            timeoutCallback.onFail("POLLING_FAIL", "polling time out");
        }
    }

    /**
     * Stops the run without notifying anyone; a second call, or a call after a result, does
     * nothing because over is already set.
     */
    public void cancel() {
        if (over) {
            return;
        }
        over = true;
        callback = null;

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 101:
                if (msg.arg1 == runId) {
                    queryRequest();
                }
                break;

            case 102:
                if (msg.arg1 == runId) {
                    dealResult((List<FusionDevRespBean>) msg.obj);
                }
                break;

            case 103:
                dealOverTime();
                break;

            default:
                break;
        }
        return true;
    }
}
