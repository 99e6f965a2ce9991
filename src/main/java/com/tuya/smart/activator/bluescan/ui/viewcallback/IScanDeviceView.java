package com.tuya.smart.activator.bluescan.ui.viewcallback;

/** A nearby-device scan page, as ScanDevicePresenter drives it: permissions passed, timeouts, bluetooth off. */
public interface IScanDeviceView {
    void startScan();

    void showNoDeviceFind();

    void showNoDeviceFind5s();

    void bluetoothClose();
}
