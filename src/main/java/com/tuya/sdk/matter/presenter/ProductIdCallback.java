/*
 * Last link in the passcode chain. It stores the read product ID in the shared passcode and
 * delivers the now complete passcode to the app, or reports 3037 if the product ID read fails.
 */
package com.tuya.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;

public class ProductIdCallback implements ChipClusters.IntegerAttributeCallback {
    public final VendorIdCallback vendorIdCallback;

    public ProductIdCallback(VendorIdCallback vendorIdCallback) {
        this.vendorIdCallback = vendorIdCallback;
    }

    @Override
    public void onSuccess(int value) {
        // VendorIdCallback has already set vendorId, so after this line both IDs are filled in, in
        // the object the model returned.
        vendorIdCallback.readCallback.passcode.pid = value;
        MatterDeviceLogUtil.logI(TuyaMatterMultipleFabricDevice.class.getName(), "getMultipleFabricPasscode onSuccess: " + vendorIdCallback.readCallback.passcode);
        if (vendorIdCallback.readCallback.passcodeCallback.callback != null) {
            vendorIdCallback.readCallback.passcodeCallback.callback.onSuccess(vendorIdCallback.readCallback.passcode);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (vendorIdCallback.readCallback.passcodeCallback.callback != null) {
            vendorIdCallback.readCallback.passcodeCallback.callback.onError("3037", "read product id failed." + ex);
        }
    }

    @Override
    public void onSubscriptionEstablished() {
        // This only delegates to the interface default and adds no behaviour.
        ChipClusters.IntegerAttributeCallback.super.onSubscriptionEstablished();
    }

}
