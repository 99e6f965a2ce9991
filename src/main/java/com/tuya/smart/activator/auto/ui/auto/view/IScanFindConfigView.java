package com.tuya.smart.activator.auto.ui.auto.view;

import android.content.Intent;

/** The found-devices page (ScanConfigFindDeviceActivity) as ScanConfigDevicePresenter drives it. */
public interface IScanFindConfigView {
    void hideLoading();

    /** The success page closed: what was added goes back to the page that opened the list. */
    void onResultByBindDeviceSuccessPage(Intent result);
}
