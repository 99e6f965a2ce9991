/*
 * Drives one device Wi-Fi pairing run on an Android Handler. start() resets state, joins the
 * device access point through WifiConnector and starts a one-second countdown. When the device
 * replies with its MAC, the run switches back to the builder's Wi-Fi network and polls the
 * family's device list on even countdown ticks until the device shows up as recently subscribed.
 * Step reports and the final result reach the builder's listener as StepBean JSON through
 * onSuccess, and a timeout reports a failure code that depends on how far the run got. The
 * countdown is static, so all instances share it, and setBuilder must be called before start().
 */
package com.albelio.sdk.mini.subscribe;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.albelio.sdk.core.config.GlobalFlags;
import com.albelio.sdk.net.ConfigCallback;
import com.albelio.sdk.net.FiksApi;
import com.albelio.sdk.net.ResponseCallback;
import com.albelio.sdk.util.JsonUtils;
import com.albelio.sdk.util.Logger2;
import com.albelio.sdk.util.NetworkUtils;
import com.albelio.sdk.util.PrefsUtils;
import com.albelio.sdk.util.WifiConnector;
import com.albelio.sdk.mini.api.FiksCommonListener;
import com.albelio.sdk.mini.bean.DeviceBean;
import com.albelio.sdk.mini.bean.DeviceListRes;
import com.albelio.sdk.mini.bean.DeviceWifiBean;
import com.albelio.sdk.mini.bean.ErrorMsg;
import com.albelio.sdk.mini.bean.StepBean;
import com.google.gson.Gson;

import okhttp3.Call;

public class DeviceSubscriber {
    public final int MSG_COUNTDOWN = 1001;
    public final int MSG_CHECK_FAMILY = 1002;
    /**
     * Ticks left in the current run, one per second, shared by every instance; start() treats 0 or
     * the full GlobalFlags.subDeviceTimeout as idle and any value in between as a run in progress.
     */
    public static int countdown = GlobalFlags.subDeviceTimeout;

    public final int MSG_RETRY_CONFIG = 1003;    // 重新配网

    public Handler handler;
    public SubscribeBuilder builder;

    /**
     * Failed access-point connection attempts in this run; start() resets it, and configWifi's
     * onFailure stops retrying once it passes three.
     */
    public int retryCount;

    /**
     * Set once the device access point connection completes; start() assigns it before the
     * countdown can read it.
     */
    public Boolean apLinked;
    /**
     * Decided by the family query and also used to choose the timeout's failure code; start() does
     * not reset it.
     */
    public boolean subscribed;

    public final int MSG_CHECK_MAC = 1004;
    public final int MSG_RESERVED = 1008;

    public DeviceSubscriber() {
    }

    public void start() {
        // Runs only when no countdown is in progress: with countdown at 57 the call does nothing,
        // while 0 (after stop or timeout) or the untouched full value starts a fresh run.
        if (countdown == 0 || countdown == GlobalFlags.subDeviceTimeout) {
            countdown = GlobalFlags.subDeviceTimeout;
            retryCount = 0;
            apLinked = false;
            mac = "";
            // reportStep dereferences builder, so the builder must already be set here.
            reportStep("1");
            // The Handler has to exist before startWifiConfig, because its callbacks post retries
            // and family checks to it.
            initHandler();
            startWifiConfig();
            handler.sendEmptyMessage(MSG_COUNTDOWN);
        }
    }

    public void stop() {
        if (handler != null) {
            // Removes the pending tick, retries, family checks and the delayed Wi-Fi restore, so
            // no queued message runs after stop.
            handler.removeCallbacksAndMessages(null);
            // WifiConnector callbacks check handler for null, so after this they post nothing.
            handler = null;
        }
        countdown = 0;
    }

    public void setBuilder(SubscribeBuilder builder) {
        this.builder = builder;
    }

    public void setRandom(String random) {
        builder.setRandom(random);
    }

    private void initHandler() {
        // The Callback constructor binds to the calling thread's Looper, so start() must run on a
        // thread that has one, and all messages are handled there.
        handler = new Handler(msg -> handleMessage(msg));
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COUNTDOWN:
                if (countdown > 0) {
                    countdown--;
                    // Prevents a second tick chain when an extra MSG_COUNTDOWN is already queued.
                    if (!handler.hasMessages(MSG_COUNTDOWN)) {
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
                    }
                    // Once a MAC is known, the family is polled on each even value after the
                    // decrement: counting 9, 8, 7 down to 0 polls at 8, 6, 4, 2 and 0.
                    if (!TextUtils.isEmpty(mac) && countdown % 2 == 0) {
                        handler.sendEmptyMessage(MSG_CHECK_FAMILY);
                    }
                    // Six ticks before the end, the phone is switched back to the builder's
                    // network whatever the progress.
                    if (countdown == 6) {
                        releaseWifi();
                    }
                    Logger2.debug("time = " + countdown);
                } else {
                    // The countdown is exhausted, and the failure code shows the first stage not
                    // reached, checked in the order AP link, MAC, subscription.
                    handler.removeMessages(MSG_COUNTDOWN);
                    if (builder.getConnListener() != null) {
                        if (!apLinked) {
                            builder.getConnListener().onFailure(4001010, "link ap error");
                        } else if (TextUtils.isEmpty(mac)) {
                            builder.getConnListener().onFailure(4001011, ErrorMsg.ERROR_DEVICE_MAC);
                        } else if (!subscribed) {
                            builder.getConnListener().onFailure(4001012, ErrorMsg.ERROR_CONFIGWIFI_INFO);
                        } else {
                            builder.getConnListener().onFailure(4001006, "subscribe tiomeout");
                        }
                    }
                }
                break;
            case MSG_RETRY_CONFIG:
                // 无mac认为配网未成功
                if (TextUtils.isEmpty(mac)) {
                    try {
                        // A retry queued before the MAC arrived is dropped here if the MAC has
                        // since come in.
                        configWifi(builder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MSG_CHECK_FAMILY:
                // With no stored familyId there is nothing to query; ticks continue until the
                // timeout reports.
                if (TextUtils.isEmpty(PrefsUtils.getDefault().getString("familyId"))) {
                    return true;
                }
                FiksApi.getInstance().queryDevice(PrefsUtils.getDefault().getString("familyId"), mac, new FiksCommonListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            DeviceListRes res = JsonUtils.fromJson2(response, DeviceListRes.class);
                            if (!res.success) {
                            } else {
                                // Only a family member device is examined, and subscribed is
                                // cleared first so an earlier poll's result cannot carry over.
                                if (res.data.member) {
                                    DeviceSubscriber.this.subscribed = false;
                                    DeviceBean bean = res.data.detail;
                                    // The stored MAC must equal the reported one fully upper-cased
                                    // or fully lower-cased; a mixed-case match leaves subscribed
                                    // false.
                                    if (TextUtils.equals(mac, bean.mac.toUpperCase()) ||
                                            TextUtils.equals(mac, bean.mac.toLowerCase())
                                    ) {
                                        if (bean.subscribeTime == 0 || bean.currentTime == 0) {
                                            // 无时间信息时视为绑定成功
                                            DeviceSubscriber.this.subscribed = true;
                                        }
                                        // Recent-subscription window: currentTime 1000 and
                                        // subscribeTime 950 give 50, which is within 120 and
                                        // counts; subscribeTime 800 gives 200 and does not.
                                        long duration = bean.subscribeTime;
                                        if (bean.currentTime - duration <= 120) {
                                            DeviceSubscriber.this.subscribed = true;
                                        }
                                    }

                                    // Not yet subscribed, so the countdown keeps running and a
                                    // later even tick queries again.
                                    if (!subscribed) {
                                        WifiConnector.getInstance().log("非当天激活的设备，判断不成功");
                                        return;
                                    }
                                    if (builder.getConnListener() != null) {
                                        StepBean bean1 = new StepBean();
                                        bean1.resultInfo = res.data.detail;
                                        // The result uses the same onSuccess channel as the step
                                        // reports; it differs by having resultInfo filled instead
                                        // of configWifiStep.
                                        builder.getConnListener().onSuccess(new Gson().toJson(bean1));
                                    }
                                    // Stopping here ends the countdown, so the timeout branch
                                    // cannot report after a success.
                                    stop();
                                }
                            }
                        } catch (Exception e) {
                            // A malformed reply or a null field lands here and is only printed;
                            // polling continues on later ticks.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Logger2.error("检查mac是否在家庭失败" + msg);
                    }
                });
                break;
            case MSG_CHECK_MAC:
                verifyMac();
                break;
        }
        return true;
    }

    public boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private void startWifiConfig() {
        if (builder == null) {
            return;
        }
        try {
            configWifi(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configWifi(SubscribeBuilder builder) {
        WifiConnector.getInstance().connectWifi(true, builder, builder.getDevSsid(), builder.getDevPwd(),
                new ConfigCallback() {
                    @Override
                    public void onComplete() {
                        // apLinked moves the timeout report past the AP-link failure to the MAC or
                        // subscription stage.
                        apLinked = true;
                        DeviceSubscriber.this.reportStep("2");
                    }

                    @Override
                    public void onSuccess(int code, String content) {
                        Logger2.debug("连接设备wifi成功，设备返回 response=" + content);
                        try {
                            DeviceWifiBean mBean = JsonUtils.fromJson2(content, DeviceWifiBean.class);
                            if (mBean == null) {
                                return;
                            }
                            // A reply without a MAC is ignored, and the countdown later reports
                            // the missing-MAC failure.
                            if (TextUtils.isEmpty(mBean.mac)) {
                                return;
                            }
                            mac = mBean.mac;
                            reportStep("3");

                            if (handler != null) {
                                // Polls the family at once instead of waiting for the next even
                                // tick.
                                handler.sendEmptyMessage(MSG_CHECK_FAMILY);
                            }
                            Logger2.debug("设备 mac=" + mac);

                            // If the builder is not open, a MAC acknowledgement is sent first,
                            // over the Wi-Fi network when requestWifiNetwork supplies one and over
                            // FiksApi's default path when it does not. The switch back then
                            // happens two seconds later; open builders switch back at once.
                            if (!builder.isOpen()) {
                                NetworkUtils.requestWifiNetwork(network -> {
                                    if (network == null) {
                                        FiksApi.getInstance().sendMacAck();
                                    } else {
                                        FiksApi.getInstance().sendMacAckOverNetwork(network);
                                    }
                                });
                                if (handler != null) {
                                    handler.postDelayed(() -> restoreRouterWifi(), 2000);
                                }
                            } else {
                                releaseWifi();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        retryCount++;
                        Logger2.debug("配网失败 ：" + msg);
                        // Retries only while shouldKeepTrying() is false and retryCount is at most
                        // 3: the third failure still retries and the fourth gives up. A true
                        // shouldKeepTrying() goes straight to the give-up branch.
                        if (!WifiConnector.getInstance().shouldKeepTrying() && retryCount <= 3) {
                            if (handler == null) {
                                return;
                            }

                            if (isAndroidQOrLater()) {
                                // On Android 10 and later, a retry is queued only while more than
                                // 30 ticks remain; otherwise nothing is queued and the countdown's
                                // timeout reports.
                                if (countdown > 30) {
                                    Logger2.debug("延迟5秒 重新配网");
                                    handler.sendEmptyMessageDelayed(MSG_RETRY_CONFIG, 5000L);
                                }
                            } else {
                                Logger2.debug("延迟一秒 重新配网");
                                handler.sendEmptyMessageDelayed(MSG_RETRY_CONFIG, 2000L);
                            }
                        } else {
                            // Give-up path: report, reconnect to the builder's network, then stop
                            // so the countdown cannot report a second failure.
                            if (builder.getConnListener() != null) {
                                builder.getConnListener().onFailure(4001006, "subscribe tiomeout");
                            }
                            releaseWifi();
                            stop();
                        }
                    }

                    private void restoreRouterWifi() {
                        releaseWifi();
                    }
                });
    }

    /*
     * 返回当前配网步骤
     * */
    private void reportStep(String step) {
        // Step reports are StepBean JSON with only configWifiStep set, sent through onSuccess, and
        // nothing is sent when no listener is registered.
        if (builder.getConnListener() != null) {
            StepBean stepBean = new StepBean();
            stepBean.configWifiStep = step;
            builder.getConnListener().onSuccess(new Gson().toJson(stepBean));
        }
    }

    private void releaseWifi() {
        if (builder == null) {
            return;
        }
        // The false flag reconnects to wifiSsid/wifiPwd, where configWifi passes true for the
        // device AP; every result is ignored, so a failed reconnect is silent.
        WifiConnector.getInstance().connectWifi(false, builder, builder.getWifiSsid(), builder.getWifiPwd(), new ConfigCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(int code, String msg) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * An empty value means the device has not answered yet, which the countdown, retry and timeout
     * branches test.
     */
    public String mac = "";
    /**
     * Never reset by start(), so verifyMac sends its request at most once per instance.
     */
    public boolean macChecked = false;

    private void verifyMac() {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (macChecked) {
            return;
        }
        // Without a network the check is queued again every second through MSG_CHECK_MAC, as long
        // as the handler exists.
        if (NetworkUtils.isNetworkAvailable()) {
            WifiConnector.getInstance().log("校验MAC MAC=" + mac);
            FiksApi.sendSignedRequest(builder.getProductId(), builder.getProductType(), mac, new ResponseCallback() {
                @Override
                public void onSuccess(Call call, String response) {
                    // Success and error both mark the MAC as checked, so an error is not retried.
                    macChecked = true;
                }

                @Override
                public void onError(int error, Exception e) {
                    macChecked = true;
                }
            });
        } else {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_CHECK_MAC, 1000L);
            }
        }
    }
}
