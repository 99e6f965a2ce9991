/*
 * Drives the lightning scan screen. startScan starts the model and schedules a check 115000 ms
 * later. The model's WHAT_ADD_DEVICE_SUCCESS messages arrive in handleMessage, which records each
 * bean, places it at a random non-overlapping rect, sorts it into success or limit lists and flags
 * lightning results. openFindDevicePage then picks the next screen from the count and that flag.
 * stopScan and onDestroy remove the pending check and stop the model.
 */
package com.tuya.smart.activator.auto.ui.lightning.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;

import com.tuya.smart.activator.auto.ui.auto.activity.LightningDeviceBindActivity;
import com.tuya.smart.activator.auto.ui.discover.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.activator.auto.ui.lightning.model.DeviceLightningConfigModel;
import com.tuya.smart.activator.auto.ui.lightning.view.ILightningConfig;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.activator.ui.kit.utils.CacheUtil;
import com.tuya.smart.activator.ui.kit.utils.UrlUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeviceLightningConfigPresenter extends BasePresenter implements ILightningConfig.Presenter {

    /**
     * Once mDeviceRects holds 8 entries, counting nulls, buildRect returns null, so every later
     * result gets no rect.
     */
    public final static int MAX_SHOW_DEVICE = 8;
    /**
     * Sizes are in dp and converted with dp2px: a 60x86 tile inside a 300-high band.
     */
    public final static int DEVICE_DISPLAY_RANGE = 300;
    public final static int DEVICE_DISPLAY_WIDTH = 60;
    public final static int DEVICE_DISPLAY_HEIGHT = 86;
    private static final int MAX_BUILD_ATTEMPTS = 100;
    public Context mContext;
    public ILightningConfig.View mView;
    public DeviceLightningConfigModel mModel;
    public List<android.graphics.Rect> mDeviceRects;
    public List<DeviceScanConfigBean> mScanConfigBeans;
    public boolean hasLightningWifi;
    public List<DeviceBean> successBeans;
    public List<TyDeviceActiveLimitBean> limitBeans;
    private Runnable mScanCheckRunnable;

    public DeviceLightningConfigPresenter(Context ctx, ILightningConfig.View view) {
        mContext = ctx;
        mView = view;

        mModel = new DeviceLightningConfigModel(ctx, mHandler);
        mDeviceRects = new ArrayList<>();
        mScanConfigBeans = new ArrayList<>();
        successBeans = new ArrayList<>();
        limitBeans = new ArrayList<>();
    }

    /**
     * Rect.intersect shrinks the rect to the overlap when it returns true; the caller then
     * discards that rect and draws again.
     */
    private boolean intersect(android.graphics.Rect rect) {
        for (android.graphics.Rect availableRect : mDeviceRects) {
            if (availableRect != null && rect.intersect(availableRect)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example at a density of 2 with a 1080 px wide screen: left is drawn from [0, 960), top from
     * [0, 428), and the rect is 120x172 px. The screen must be wider than 60 dp, or nextInt gets a
     * non-positive bound and throws IllegalArgumentException.
     */
    private android.graphics.Rect buildRect() {
        // Returns null when the context is not an Activity.
        if (mContext instanceof Activity) {
            if (mDeviceRects.size() < MAX_SHOW_DEVICE) {
                int screenWidth = WidgetUtils.getScreenWidth((Activity) mContext);
                int randomLeft = new Random().nextInt(screenWidth - CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH));
                int randomTop = new Random().nextInt(CacheUtil.dp2px(mContext, DEVICE_DISPLAY_RANGE - DEVICE_DISPLAY_HEIGHT));
                int randomRight = randomLeft + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH);
                int randomBottom = randomTop + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_HEIGHT);
                return new android.graphics.Rect(randomLeft, randomTop, randomRight, randomBottom);
            }
        }
        return null;
    }

    /**
     * Redraws until the rect overlaps none already placed, or gives null when the attempts run
     * out. A null rect passes straight through.
     */
    private android.graphics.Rect buildAvailableRect() {
        android.graphics.Rect rect = buildRect();
        int attempts = 0;
        while (rect != null && intersect(rect)) {
            // Gives 100 draws in total, the first draw plus 99 redraws, before settling on null.
            rect = ++attempts < MAX_BUILD_ATTEMPTS ? buildRect() : null;
        }
        return rect;
    }

    private void showScanResult(DeviceScanConfigBean configBean) {
        Rect availableRect = buildAvailableRect();
        // A null rect is stored as well, so it counts toward MAX_SHOW_DEVICE and toward the size
        // passed to the view.
        mDeviceRects.add(availableRect);
        mView.showScanResult(configBean, availableRect, mDeviceRects.size());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DeviceLightningConfigModel.WHAT_ADD_DEVICE_SUCCESS:
                Result result = (Result) msg.obj;
                DeviceScanConfigBean scanConfigBean = (DeviceScanConfigBean) result.getObj();
                if (scanConfigBean != null) {
                    // Every result is counted, including one shown without a rect;
                    // openFindDevicePage decides from this list.
                    mScanConfigBeans.add(scanConfigBean);
                    showScanResult(scanConfigBean);
                    // Type 9 comes from the lightning search; type 8 comes from activation, either
                    // success or limited.
                    if (scanConfigBean.getDeviceType() == 9) {
                        hasLightningWifi = true;
                    } else if (scanConfigBean.getDeviceType() == 8) {
                        if (scanConfigBean.getDeviceBean() != null) {
                            successBeans.add(scanConfigBean.getDeviceBean());
                        } else if (scanConfigBean.getErrorRespBean() != null) {
                            limitBeans.add(scanConfigBean.getErrorRespBean());
                        }
                    }
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mScanCheckRunnable);
        super.onDestroy();
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    @Override
    public void cancelScanned() {
        mModel.cancelScannedDevices();
    }

    /*
     * With lightning devices found, one device goes to LightningDeviceBindActivity and several go to
     * ScanConfigFindDeviceActivity; otherwise the success result is shown.
     * */
    public void openFindDevicePage() {
        // With no results this does nothing. With several lightning results the current activity
        // finishes; with a single one it stays open.
        if (mScanConfigBeans.size() > 1) {
            if (hasLightningWifi) {
                ScanConfigFindDeviceActivity.openScanFindAction(mContext, mScanConfigBeans);
                mView.finishActivity();
            } else {
                showSuccessResult();
            }
        } else if (mScanConfigBeans.size() == 1) {
            if (hasLightningWifi) {
                LightningDeviceBindActivity.openLightningBindAction(mContext, mScanConfigBeans);
            } else {
                showSuccessResult();
            }
        }
    }

    public void openWebHelpPage() {
        // Loads the common service config and opens its method URL as the help page; on error, the
        // error text is shown as a toast.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(mContext, error);
            }

            @Override
            public void onSuccess(CommonConfigBean bean) {
                if (bean != null) {
                    UrlUtil.gotoHelpUrl(mContext, bean.getMethod_url(), "");
                }
            }
        });
    }

    private void showSuccessResult() {
        // The lists go into the shared BindDeviceManager singleton before the success view is
        // shown.
        BindDeviceManager.getInstance().setDeviceList(successBeans);
        BindDeviceManager.getInstance().setFailureList(limitBeans);
        mView.showSuccessView();
    }


    @Override
    public void startScan(final String gwId) {
        mModel.startScanConfig(gwId);
        // Each startScan replaces this runnable, so stopScan and onDestroy remove only the latest
        // one.
        mScanCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // If anything has been found (or the list is null), scanning restarts and a new
                // check is scheduled, so this repeats every 115 s while results exist. With an
                // empty list the view shows failure.
                if (mScanConfigBeans == null || !mScanConfigBeans.isEmpty()) {
                    startScan(gwId);
                } else {
                    mView.showScanFailure();
                }
            }
        };
        mHandler.postDelayed(mScanCheckRunnable, 115000L);
    }

    @Override
    public void stopScan() {
        // The pending check is removed first so it cannot restart the scan after the model stops.
        mHandler.removeCallbacks(mScanCheckRunnable);
        mModel.stopScanConfig();
    }
}
