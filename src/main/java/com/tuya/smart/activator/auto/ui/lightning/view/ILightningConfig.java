package com.tuya.smart.activator.auto.ui.lightning.view;

import android.graphics.Rect;

import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;

/** A lightning router's search page (DeviceLightningConfigActivity) and DeviceLightningConfigPresenter. */
public interface ILightningConfig {
    interface View {
        /** A device was found; rect is where to draw it (null once the area is full), count how many are shown. */
        void showScanResult(DeviceScanConfigBean configBean, Rect rect, int count);

        void showScanFailure();

        void showSuccessView();

        void finishActivity();
    }

    interface Presenter {
        void startScan(String gwId);

        void stopScan();

        void cancelScanned();
    }
}
