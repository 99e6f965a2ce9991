/*
 * A Wi-Fi choose presenter whose confirm runs the parent's checkWifiInfo with code 1004 and the
 * entered SSID and password, while the no-argument checkWifiInfo is overridden to do nothing.
 */
package com.tuya.smart.activator.auto.ui.auto.presenter;

import android.content.Context;

import com.tuya.smart.activator.ui.kit.iview.IWifiChooseView;
import com.tuya.smart.activator.ui.kit.presenter.WifiChooseFragmentPresenter;
import com.syteno.stencil.base.fragment.BaseFragment;

public class ScanConfigWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {
    public ScanConfigWifiChooseFragmentPresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean fromBleMesh) {
        super(context, view, fragment, fromBleMesh);
    }

    @Override
    public void confirm() {
        checkWifiInfo(1004, mView.getSSID(), mView.getPwd());
    }

    @Override
    public void checkWifiInfo() {
        // Skips the Wi-Fi availability check.
    }
}
