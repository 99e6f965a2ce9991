/*
 * Stores the read vendor ID in the shared passcode, then reads the product ID on the same Basic
 * cluster. The product ID read therefore starts only after the vendor ID read succeeds, and a
 * failed vendor ID read ends the chain with 3037.
 */
package com.tuya.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;

public class VendorIdCallback implements ChipClusters.BasicCluster.VendorIDAttributeCallback {

    public final VendorIdReadCallback readCallback;
    /**
     * Kept so the product ID read reuses the cluster handed out earlier instead of requesting a
     * new one.
     */
    public final ChipClusters.BasicCluster cluster;

    public VendorIdCallback(VendorIdReadCallback vendorIdReadCallback, ChipClusters.BasicCluster basicCluster) {
        this.readCallback = vendorIdReadCallback;
        this.cluster = basicCluster;
    }

    @Override
    public void onSuccess(Integer value) {
        readCallback.passcode.vendorId = value;
        cluster.readProductIDAttribute(new ProductIdCallback(this));
    }

    @Override
    public void onError(Exception ex) {
        if (readCallback.passcodeCallback.callback != null) {
            readCallback.passcodeCallback.callback.onError("3037", "read vendor id failed." + ex);
        }
    }

    @Override
    public void onSubscriptionEstablished() {
        ChipClusters.BasicCluster.VendorIDAttributeCallback.super.onSubscriptionEstablished();
    }

}
