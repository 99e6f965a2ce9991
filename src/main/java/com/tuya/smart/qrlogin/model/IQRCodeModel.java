package com.tuya.smart.qrlogin.model;

/**
 * Requests of the QR-code login: what asks to log in, and the approval.
 */
public interface IQRCodeModel {

    void getInfo(String token);

    void tokenLogin(long homeId, String token);

    void onDestroy();
}
