package com.tuya.smart.qrlogin.view;

/**
 * View contract for approving a QR-code login of another device.
 */
public interface IQRCodeAuthView {

    void loginSuccess();

    void loginFailure(String error);

    void reFreshAppInfo(String info);

    void reFreshQRLoginTips(String tips);
}
