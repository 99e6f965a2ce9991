package com.tuya.smart.panel.firmware.model;

/**
 * The firmware package download screen.
 */
public interface IDownloadPackageCallback {

    interface IDownloadPackageView {
        /** No progress came within the upgrade's time limit. */
        void onTimeOut();
    }
}
