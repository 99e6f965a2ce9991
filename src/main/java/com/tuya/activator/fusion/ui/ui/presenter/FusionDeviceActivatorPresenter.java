/*
 * Runs one fusion device activation and reports its outcome. The constructor stores the Wi-Fi
 * credentials, channel, model and product ids. start picks Wi-Fi scan or soft-AP pairing for the
 * JD channel, and both report into the shared callback. A per-second countdown on a Handler drives
 * the view's progress and ends in a timeout. Success, error and timeout each go to the view and to
 * a statistics event carrying the time elapsed since construction. stopConfig cancels the SDK
 * configuration and the pending countdown tick.
 */
package com.tuya.activator.fusion.ui.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.tuya.activator.fusion.sdk.api.callback.ITuyaActivatorResultCallback;
import com.tuya.activator.fusion.sdk.jd.TuyaFusionJdManager;
import com.tuya.activator.fusion.ui.R;
import com.tuya.activator.fusion.ui.api.constant.ActivatorFusionContext;
import com.tuya.activator.fusion.ui.api.constant.FusionActivatorEnum;
import com.tuya.activator.fusion.ui.api.constant.FusionChannelEnum;
import com.tuya.activator.fusion.ui.ui.contract.view.IActivatorVIew;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.zh.smart.statistic.constant.ConfigEntrance;

import java.util.List;

import unnamed.DpStatisticsManager;

public class FusionDeviceActivatorPresenter extends BasePresenter {

    public static String TAG = FusionDeviceActivatorPresenter.class.getSimpleName();
    public Handler mHandler;
    public IActivatorVIew mView;
    public String ssid;
    public String passwd;
    public String model;
    public String channel;
    public String pid;
    public String thirdPid;
    public Context mContext;
    /**
     * Set at construction, so reported durations include any time before startConfig is called.
     */
    public long startTime = System.currentTimeMillis();

    /**
     * Counted in seconds, because the countdown ticks once every 1000 ms.
     */
    public long TIMEOUT = 120;

    public FusionDeviceActivatorPresenter(Context context, IActivatorVIew view, String ssid, String passwd,
                                          String model, String channel, String pid, String thirdPid) {
        this.mContext = context;
        this.mView = view;
        this.ssid = ssid;
        this.passwd = passwd;
        this.model = model;
        this.channel = channel;
        this.pid = pid;
        this.thirdPid = thirdPid;
        // A Handler made with no Looper argument uses the constructing thread's Looper, so the
        // countdown runs on that thread.
        mHandler = new Handler();
    }

    public ITuyaActivatorResultCallback callback = new ITuyaActivatorResultCallback<List<FusionDevRespBean>>() {
        @Override
        public void onConnectAp(boolean b, String ssid) {
            if (!b) {
                // Prefers the configured soft-AP name and falls back to the SSID reported by the
                // SDK when that name is empty.
                String wifi = ActivatorFusionContext.INSTANCE.getSoftapName().isEmpty() ? ssid : ActivatorFusionContext.INSTANCE.getSoftapName();
                String showString = String.format(mContext.getResources().getString(R.string.activator_dialog_wifi_setting), wifi);
                // Shown only when the phone failed to join the access point; confirming opens the
                // system Wi-Fi settings.
                FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                        showString,
                        "",
                        mContext.getResources().getString(R.string.activator_go_to_setting),
                        mContext.getResources().getString(R.string.ty_cancel), false, new BooleanConfirmAndCancelListener() {

                            @Override
                            public boolean onConfirm(Object data) {
                                Wifi.INSTANCE.openWifiSetting();
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                return true;
                            }
                        });

            }

        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            ToastUtil.shortToast(TuyaSdk.getApplication(), "配网失败");
            mView.activatorTimerOutOrError();
            // The error is reported as "code:message" with an empty device list.
            statisticData("", false, errorCode + ":" + errorMessage);
        }

        @Override
        public void onSuccess(List<FusionDevRespBean> result) {
            // Device ids are joined with a trailing comma, for example "a,b,".
            StringBuilder devs = new StringBuilder();
            for (FusionDevRespBean devResp : result) {
                devs.append(devResp.getDevId()).append(",");
            }
            ToastUtil.shortToast(TuyaSdk.getApplication(), "配网成功");
            mView.activatorBindSuccess(result);
            statisticData(devs.toString(), true, "");
        }
    };

    public void startConfig() {
        start();

    }

    private void start() {
        // With no channel nothing starts, not even the countdown.
        if (channel == null) {
            return;
        }

        // Only the JD channel with one of the two known models starts activation; any other
        // combination still starts the countdown, so the view later gets the timeout.
        if (channel.equals(FusionChannelEnum.JD.getType())) {
            if (model.equals(FusionActivatorEnum.JDSELFWIFI.getType())) {
                TuyaFusionJdManager.getInstance().activatorStartWiFiScan(pid, thirdPid, callback);
            } else if (model.equals(FusionActivatorEnum.JDSOFTAP.getType())) {
                TuyaFusionJdManager.getInstance().activatorSoftApConfig(pid, ssid, passwd, thirdPid, callback);
            }
        }
        startProgressMonitor();
    }

    public void stopConfig() {
        TuyaFusionJdManager.getInstance().activatorStopConfig();
        // mHandler is null after a timeout, so only the SDK stop call runs then.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }

    }

    /**
     * Initialised from TIMEOUT because TIMEOUT is declared earlier, so it starts at 120; changing
     * TIMEOUT later has no effect on it.
     */
    public long time = TIMEOUT;
    private void startProgressMonitor() {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Post-decrement compares the old value: starting at 120, the ticks show 119 down to
            // 0, and the tick after 0 times out. That is 121 runs, about 120 seconds.
            if (time-- <= 0) {
                // Clearing and nulling the handler stops all further ticks and makes later
                // startProgressMonitor and stopConfig calls skip the handler.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
                mView.activatorTimerOutOrError();
                statisticData("", false, "time out");
            } else {
                mView.updateProgress(time);
                if (mHandler != null) {
                    mHandler.postDelayed(this, 1000);
                }
            }

        }
    };


    private void statisticData(String devs, boolean isSuccess, String error) {
        // The duration is in milliseconds since the presenter was constructed.
        DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, channel, devs, System.currentTimeMillis() - startTime,
                isSuccess, error);

    }


}
