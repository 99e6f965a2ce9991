/*
 * Second step of opening a commissioning window. Once the device connection for the stored fabric
 * and node is ready, it asks that fabric's controller to open an enhanced window with the
 * passcode's duration, iteration count, discriminator and PIN. A PairingWindowCallback then
 * finishes the flow. Failures before the window request reach the app as 3028 when no controller
 * exists for the fabric, or as 3036 when the connection fails.
 */
package com.tuya.sdk.matter.presenter;

import chip.devicecontroller.ChipDeviceController;

import com.tuya.sdk.matter.api.ConnectedDeviceCallback;
import com.tuya.sdk.matterlib.ChipDeviceControllerManager;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaMatterMultipleFabricDevice;

public class PairingWindowConnectCallback implements ConnectedDeviceCallback {

    public final TuyaMatterMultipleFabricDevice device;
    public final long fabricId;
    public final ITuyaDataCallback<String> callback;
    /**
     * Its fields are read without a null check when the connection succeeds, and again later for
     * the QR code, so it must be non-null.
     */
    public final ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode passcode;

    public final long nodeId;

    public PairingWindowConnectCallback(TuyaMatterMultipleFabricDevice tuyaMatterMultipleFabricDevice, long fabricId, ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode multipleFabricPasscode, ITuyaDataCallback<String> callback, long nodeId) {
        this.device = tuyaMatterMultipleFabricDevice;
        this.fabricId = fabricId;
        this.passcode = multipleFabricPasscode;
        this.callback = callback;
        this.nodeId = nodeId;
    }

    @Override
    public void onDeviceConnected(long deviceId) {
        // 链接成功，打开配网窗口
        ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController(fabricId);
        if (controller != null) {
            // The new callback holds this object, which is how the app callback, passcode, fabric
            // and node reach the window result handler.
            controller.openPairingWindowWithPINCallback(deviceId, passcode.duration, passcode.iteration, passcode.discriminator, passcode.passcode, new PairingWindowCallback(this, deviceId));
        } else {
            if (callback != null) {
                callback.onError("3028", "Matter device controller uninitialized.");
            }
        }
    }

    @Override
    public void onConnectionFailure(long deviceId, String errorText) {
        MatterDeviceLogUtil.logW(TuyaMatterMultipleFabricDevice.class.getName(), "sendEnhancedCommissioningCommand onConnectionFailure: " + errorText);
        // A failed connection ends the flow, and the controller's error text is passed to the app
        // unchanged.
        if (callback != null) {
            callback.onError("3036", errorText);
        }
    }

}
