/*
 * Pushes a configuration object to one LAN device as a process-wide singleton, resending every
 * second until a send succeeds. startConfig records the device, payload and listener, registers
 * for responses and installs security content loaded from an asset. It then starts a Timer that
 * calls normalControl after two seconds and then every second. A successful control stops the
 * timer; a failed one decrements a retry counter and re-adds the device. While mStartConfig is
 * true, matching responses and online events are passed to the listener, and stopConfig resets the
 * state.
 */
package com.tuya.smart.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.sdk.hardware.HardwareResponseListener;
import com.tuya.sdk.hardware.HardwareManager;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaNetworkApi;
import com.tuya.smart.android.device.TuyaNetworkInterface;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.hardware.ITuyaHardware;
import com.tuya.smart.interior.hardware.ITuyaRouterConfigListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TuyaBroadConfig implements HardwareResponseListener {
    public static TuyaBroadConfig INSTANCE;
    public WeakReference<Context> mContext;
    /**
     * 设备Id
     */
    public String mDeviceId;
    /**
     * 配网成功后的回调
     */
    public ITuyaRouterConfigListener mConfigListener;
    /**
     * 是否正在配网
     */
    public AtomicBoolean mStartConfig = new AtomicBoolean(false);
    public HgwBean mHgwBean;
    /**
     * Payload from startConfig, serialized to JSON with fastjson on every send.
     */
    public Object mData;
    /**
     * 发送多少次
     */
    public static final int TRY_COUNT = 10;
    /**
     * 发送的定时器
     */
    public Timer mTimer;
    /**
     * 是否发送完毕
     */
    public AtomicBoolean mHasSendDataOver = new AtomicBoolean(false);
    /**
     * Retries left after failed controls; each error decrements it and only stopConfig refills it,
     * so a restart without stopConfig continues from the remaining count.
     */
    public AtomicInteger mTryConnectCount = new AtomicInteger(TRY_COUNT);

    public ITuyaHardwarePlugin hardwarePlugin;
    public static final String TAG = "TuyaBroadConfig";

    public static TuyaBroadConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (TuyaBroadConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TuyaBroadConfig();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 发送配置数据
     */
    private void normalControl() {
        if (hardwarePlugin == null) {
            hardwarePlugin = PluginManager.service(ITuyaHardwarePlugin.class);
        }
        // A null hardware instance skips this round silently; the timer tries again a second
        // later.
        ITuyaHardware hardwareInstance = hardwarePlugin.getHardwareInstance();
        if (hardwareInstance != null) {
            String json = JSON.toJSONString(mData);
            byte[] bytes;
            // The 3.5 check runs first, so a device passing it sends plain JSON bytes; otherwise a
            // device passing 3.3 gets AES data from encryptAesData, and any other version gets
            // plain bytes again.
            if (TuyaUtil.checkPvVersion(mHgwBean.getVersion(), 3.5f)) {
                bytes = json.getBytes();
            } else if (TuyaUtil.checkPvVersion(mHgwBean.getVersion(), 3.3F)) {
                bytes = TuyaNetworkApi.encryptAesData(json, null);
            } else {
                bytes = json.getBytes();
            }
            hardwareInstance.control(mDeviceId, FrameTypeEnum.LAN_AP_ROUTER_TYPE.getType(), bytes, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    // Each error re-adds the device through startConnect until the counter reaches
                    // zero, while the timer keeps sending.
                    if (mTryConnectCount.get() > 0) {
                        mTryConnectCount.getAndDecrement();
                        startConnect();
                    }
                }

                @Override
                public void onSuccess() {
                    stopSendConfig();
                }
            });
        }
    }

    /**
     * 发送SetConfig的指令
     */
    private void sendSetConfigData() {
        // Clears the done flag so the new task is not skipped; returns without sending if no Timer
        // exists, which is why startConfig creates one first.
        mHasSendDataOver.set(false);
        if (mTimer == null) {
            return;
        }
        //2s后开始发送，之后每1s发送一次，直到发送完毕
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A task that fires after stopSendConfig has set the flag exits here instead of
                // sending again.
                if (mHasSendDataOver.get()) {
                    return;
                }
                normalControl();
            }
        }, 2 * 1000, 1000);
    }

    private void startConnect() {
        // Does nothing once the weakly held context has been collected.
        if (mContext.get() == null) {
            return;
        }
        HardwareManager.getInstance().addHgw(mHgwBean);
    }

    private void stopSendConfig() {
        // The flag is set before cancelling so a task already started sees it.
        mHasSendDataOver.set(true);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onDevResponse(HResponse hResponse) {
        // Handles only router frames from mDeviceId, and only during an active run with a
        // listener.
        if (hResponse.getType() == FrameTypeEnum.LAN_AP_ROUTER_TYPE.getType()) {
            if (TextUtils.equals(hResponse.getDevId(), mDeviceId)) {
                if (mConfigListener != null && mStartConfig.get()) {
                    byte[] result = null;
                    if (TuyaUtil.checkPvVersion(mHgwBean.getVersion(), 3.5F)) {
                        result = hResponse.getDataBinary();
                    } else if (TuyaUtil.checkPvVersion(mHgwBean.getVersion(), 3.3F)) {
                        result = TuyaNetworkApi.parseAesData(hResponse.getDataBinary(), null);

                    } else {
                        result = hResponse.getDataBinary();
                    }
                    // A success code with an empty or undecodable payload is dropped; an error
                    // code is always reported, with "" when there is no data, and bytes become
                    // text in the platform default charset.
                    if (hResponse.getCode() == 0) {
                        if (result == null || result.length == 0) {
                            return;
                        }
                    }
                    mConfigListener.onDevResponse(hResponse.getCode() == 0, result == null ? "" : new String(result));
                }
            }
        }
    }

    @Override
    public void onDevUpdate(HgwBean hgwBean, boolean isOnline) {
        // Events outside an active run, and offline events, are ignored.
        if (!mStartConfig.get()) {
            return;
        }
        if (isOnline) {
            if (mConfigListener != null && hgwBean != null && TextUtils.equals(hgwBean.getGwId(), mDeviceId)) {
                mConfigListener.onDevOnline(isOnline);
            }
        }
    }

    /**
     * A null context or bean returns without changing any state.
     */
    public void startConfig(Context context, HgwBean hgwBean, Object data, ITuyaRouterConfigListener listener) {
        if (context == null) {
            return;
        }
        if (hgwBean == null) {
            return;
        }
        mStartConfig.set(true);
        mDeviceId = hgwBean.getGwId();
        mHgwBean = hgwBean;
        mData = data;
        mConfigListener = listener;
        mContext = new WeakReference<>(context.getApplicationContext());
        HardwareManager.getInstance().addResponseListener(this);
        // Installs security content read from an asset, with a fallback byte array, before any
        // send is scheduled.
        TuyaNetworkInterface.setSecurityContent(TuyaUtil.getAssetsData(
                mContext.get(), "fixed_key.bmp", "woeijrweir".getBytes()));
        // Cancels a timer left from an earlier run so two schedules never send at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        sendSetConfigData();
    }

    /**
     * Resets the retry counter, stops the timer and unregisters for responses.
     */
    public void stopConfig() {
        mStartConfig.set(false);
        mTryConnectCount.set(TRY_COUNT);
        stopSendConfig();
        HardwareManager.getInstance().removeResponseListener(this);
    }
}
