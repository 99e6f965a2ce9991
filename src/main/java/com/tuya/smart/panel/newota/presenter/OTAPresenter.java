/*
 * Drives a device firmware-upgrade screen: it forwards upgrade status codes from the model to
 * abstract handlers, and before an upgrade it can gate on the device's Wi-Fi signal. The gate runs
 * checkRssi, then checkNeedQueryWifiSignal, then queryWifiSignal, and ends in confirm() in four
 * cases: the signal is strong enough, the check is not supported, the user accepts a weak-signal
 * warning, or a 2-second timeout fires. The timeout message and the signal callback share
 * countDownLatch as a one-shot flag, so only the first of them to arrive acts. It also reads and
 * toggles an auto-upgrade switch when the model is an OTANormalModel, and formats file sizes for
 * display.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.ota.R;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.newota.bean.RssiSupportBean;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.utils.ActivityStackUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.concurrent.CountDownLatch;

public abstract class OTAPresenter extends BasePresenter implements IOTAView.IOTAControlModel {
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Values of the type argument that onStatusChanged dispatches; OTA_TIME_OUT is not among the
     * dispatched cases.
     */
    public static final int OTA_START = 0;
    public static final int OTA_PROGRESS = 1;
    public static final int OTA_FAILED = 2;
    public static final int OTA_SUCCESS = 3;
    public static final int OTA_WAKING = 5;
    public final static int OTA_TIME_OUT = 11;
    /**
     * Handler message codes: OTA_QUERY_RSSI is the signal-query timeout, and the two cancel codes
     * are handled in handleMessage, with a Result in obj for the failure case.
     */
    public static final int OTA_QUERY_RSSI = 100;
    public static final int OTA_CANCEL_FAILED = 18;
    public static final int OTA_CANCEL_SUCCESS = 19;
    /**
     * One-shot flag with count 1, created for each signal query; whichever of the timeout or the
     * signal callback counts it down first goes on, and the other sees zero and does nothing. It
     * is nulled on destroy.
     */
    public CountDownLatch countDownLatch;
    public OTABaseModel mModel;
    public Context mContext;
    public IOtaUpdateView iView;
    public ITuyaDevice iTuyaDevice;
    public String mDevId;

    /**
     * Leaves the model, view, device and id null, while the signal and auto-upgrade methods use
     * all of them.
     */
    public OTAPresenter(Context context) {
        mContext = context;
    }

    public OTAPresenter(Context context, String devId, IOtaUpdateView view) {
        mContext = context;
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        mDevId = devId;
        iView = view;
        // getModel is called from the constructor, so any subclass field it reads still holds its
        // default value.
        mModel = getModel(context, devId, view);
    }

    public abstract OTABaseModel getModel(Context context, String devId, IOtaUpdateView iView);

    /**
     * Extra gate checked alongside the server's support flag; returning false skips the signal
     * query and goes straight to confirm().
     */
    public boolean moduleCheckSupport() {
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case OTA_QUERY_RSSI:
                // Timeout path: a positive count means no signal value arrived within 2 seconds,
                // so the upgrade goes ahead anyway; counting down stops a late signal callback
                // from acting as well.
                if (null != countDownLatch && countDownLatch.getCount() > 0) {
                    countDownLatch.countDown();
                    iView.hideLoadingView();
                    confirm();
                }
                break;
            case OTA_CANCEL_FAILED:
                // obj must be a Result; its error text is shown with a single confirm button.
                Result result1 = (Result) msg.obj;
                iView.showDialog("", result1.error, "", mContext.getString(R.string.Confirm), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return false;
                    }
                });
                break;
            case OTA_CANCEL_SUCCESS:
                iView.refreshPage();
                break;
            default:
                break;
        }
        // Every message, handled or not, is also passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public void checkRssi() {
        // Asks the model whether signal checking applies to this device; on success the flow
        // continues in checkNeedQueryWifiSignal.
        mModel.queryRssiSupport(mDevId, new ITuyaResultCallback<RssiSupportBean>() {
            @Override
            public void onSuccess(RssiSupportBean result) {
                checkNeedQueryWifiSignal(result);
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure the loading view is hidden and the upgrade button is restored so the
                // user can retry, then the error is shown.
                iView.hideLoadingView();
                iView.showOperationButton();
                iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
                iView.showDialog("", error, "", mContext.getString(R.string.ota_I_know), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
            }
        });
    }

    public void checkForAutoUpgradeSwitchState() {
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).getAutoUpgradeState(new ITuyaDataCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    // A result of 1 shows the switch on; any other value shows it off.
                    iView.showAutoUpgradeStateAfterChange(result == 1);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    iView.showAutoUpgradeStateAfterChange(false);
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                }
            });
        }
    }

    public void modifyAutoUpgradeSwitchState(final boolean open) {
        // The loading view is shown before the model type check and is hidden only from the
        // callbacks.
        ProgressUtils.showLoadViewInPage(mContext, mContext.getString(R.string.loading));
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).switchAutoUpgradeState(open ? 1 : 0, new IResultCallback() {
                @Override
                public void onSuccess() {
                    ProgressUtils.hideLoadingViewInPage();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // The switch was already flipped in the UI, so on failure it is reverted to
                    // its previous state, !open.
                    iView.showAutoUpgradeStateAfterChange(!open);
                    ProgressUtils.hideLoadingViewInPage();
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                }
            });
        }
    }

    public void checkNeedQueryWifiSignal(RssiSupportBean result) {

        // A null answer, no server support or a false moduleCheckSupport all skip the signal
        // check; otherwise the bean's value becomes the weak-signal threshold.
        if (result == null) {
            confirm();
            return;
        }
        if (!result.isSupported() || !moduleCheckSupport()) {
            confirm();
        } else {
            iView.showLoadingView();
            queryWifiSignal(result.getValue());
        }

    }

    public void queryWifiSignal(final int defaultValue) {
        // The device instance is absent when the presenter was built by the one-argument
        // constructor.
        if (iTuyaDevice == null) {
            iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        }
        // A fresh latch for each query resets the one-shot gate shared with handleMessage.
        countDownLatch = new CountDownLatch(1);
        // falls back to confirm() if no signal value arrives in time
        mHandler.sendEmptyMessageDelayed(OTA_QUERY_RSSI, 2000);
        iTuyaDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onError(String errorCode, String errorMessage) {
            }

            @Override
            public void onSignalValueFind(String s) {
                // Returns when the timeout has already used up the latch or the presenter was
                // destroyed.
                if (null != countDownLatch && countDownLatch.getCount() < 1) {
                    return;
                }
                if (null == countDownLatch) {
                    return;
                }
                countDownLatch.countDown();

                // The reading is parsed as an integer and compared with the threshold. For
                // example, with a threshold of -70, a reading of -60 exceeds it and confirms at
                // once, while -80 opens the weak-signal dialog, where the user can still update or
                // cancel.
                int signal = Integer.parseInt(s);
                if (signal > 0 || signal > defaultValue) {
                    iView.hideLoadingView();
                    confirm();
                } else {
                    if (signal <= defaultValue) {
                        iView.showDialog(null, mContext.getString(R.string.ota_wifi_signal_weak_tips), mContext.getString(R.string.ota_I_know),
                                mContext.getString(R.string.ota_still_update), new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object o) {
                                        iView.hideLoadingView();
                                        confirm();
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object o) {
                                        iView.hideLoadingView();
                                        iView.showOperationButton();
                                        iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
                                        return true;
                                    }
                                });
                    }
                }
            }
        });

    }

    /**
     * Empty in this class; every path that decides the upgrade may go ahead calls it.
     */
    public void confirm() {

    }

    @Override
    public void onStatusChanged(int type, int code, String status, Object progress) {
        // The int code arrives as each handler's first parameter and status as its String
        // parameter; type values other than the five listed are ignored.
        switch (type) {
            case OTA_START:
                otaStart(code, status, progress);
                break;
            case OTA_PROGRESS:
                otaProgress(code, status, progress);
                break;
            case OTA_FAILED:
                otaFailed(code, status, progress);
                break;
            case OTA_SUCCESS:
                otaSuccess(code, status, progress);
                break;
            case OTA_WAKING:
                otaWaitWaking(code, status, progress);
                break;
        }

    }

    /**
     * Ignores both arguments; returns true whenever any activity is reported in the foreground.
     */
    public boolean isForeground(Context mContext, String TAG) {
        return null != ActivityStackUtil.getForeActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null latch makes both a pending signal callback and the delayed timeout message do
        // nothing.
        countDownLatch = null;
    }

    public abstract void otaFailed(int type, String code, Object msg);

    public abstract void otaStart(int type, String code, Object msg);

    public abstract void otaProgress(int type, String code, Object progress);

    public abstract void otaSuccess(int type, String code, Object msg);

    public abstract void otaWaitWaking(int type, String code, Object msg);

    /**
     * Sizes below 1024 bytes print as whole bytes; larger sizes use two decimals rounded half-up,
     * so 1536 gives 1.50KB and 5242880 gives 5.00MB. Negative sizes fall into the MB branch.
     */
    public String getFileSizeMB(long fileSize) {
        String size;
        if (fileSize >= 0 && fileSize < 1024) {
            size = fileSize + "B";
            return size;
        } else if (fileSize >= 1024 && fileSize < 1024 * 1024) {
            DecimalFormat df = new DecimalFormat("#.00");
            //四舍五入
            df.setRoundingMode(RoundingMode.HALF_UP);
            size = df.format((double) fileSize / 1024) + "KB";
            return size;
        } else {
            double size2 = (double) fileSize / (1024 * 1024);
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            size = df.format(size2) + "MB";
        }
        return size;
    }
}
