package com.tuya.smart.activator.ui.kit.contract;

/**
 * A device-binding page as BindDevicePresenter drives it.
 */
public interface IBindDeviceView {
    void showProgressAnimation();

    void showDeviceFindTip(String tip);

    void showSuccessView();

    void showBindDeviceSuccessTip();
}
