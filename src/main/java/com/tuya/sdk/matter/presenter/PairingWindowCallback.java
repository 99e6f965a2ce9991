/*
 * Handles the result of asking a Matter device to open a commissioning window. On success it gives
 * the app a QR code string built from the stored passcode and starts watching the device's
 * commissioned fabric count. On failure it reports error 3999 to the app.
 */
package com.tuya.sdk.matter.presenter;

import chip.devicecontroller.OpenCommissioningCallback;

public class PairingWindowCallback implements OpenCommissioningCallback {
    private final PairingWindowConnectCallback connectCallback;
    /**
     * This is the value the connect step got in onDeviceConnected. The fabric listener uses it,
     * not the onSuccess parameter of the same name.
     */
    public final long deviceId;

    public PairingWindowCallback(PairingWindowConnectCallback connectCallback, long deviceId) {
        this.connectCallback = connectCallback;
        this.deviceId = deviceId;
    }

    @Override
    public void onSuccess(long deviceId, String manualPairingCode, String qrCode) {
        MatterDeviceLogUtil.logI(TuyaMatterMultipleFabricDevice.class.getName(), "sendEnhancedCommissioningCommand : qrCode=" + qrCode + " manualPairingCode=" + manualPairingCode);
        // The controller's own qrCode and manualPairingCode are only logged. The app instead gets
        // a code generated from the passcode, so the passcode's vendor, product, PIN and
        // discriminator fields decide what is encoded. The fabric listener below is registered
        // even when the app callback is null.
        if (connectCallback.callback != null) {
            // 开启配网窗口后，准备好二维码给到提供调用的APP，APP处理展示二维码等流程
            String qrCodeStr = connectCallback.device.generateQrCodeStr(connectCallback.passcode);
            connectCallback.callback.onSuccess(qrCodeStr);
        }
        // 监听另一网络是否配完的回调
        connectCallback.device.registerCommissionedFabricListener(connectCallback.fabricId, connectCallback.nodeId, this.deviceId);
    }

    @Override
    public void onError(int status, long deviceId) {
        // 开启配网窗口失败
        MatterDeviceLogUtil.logE(TuyaMatterMultipleFabricDevice.class.getName(), "sendEnhancedCommissioningCommand onError: " + status);
        // Unlike success, a failed window opening registers no fabric listener.
        if (connectCallback.callback != null) {
            connectCallback.callback.onError("3999", "open pairing window failed: " + status);
        }
    }

}
