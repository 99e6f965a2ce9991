/*
 * Receives the device's Basic cluster and starts the vendor ID read, passing itself on so later
 * callbacks can reach both the passcode and the app callback. A null cluster ends the chain with
 * 3036.
 */
package com.tuya.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;

import com.tuya.sdk.matterlib.ClusterManager;
import com.tuya.smart.sdk.api.ITuyaMatterMultipleFabricDevice;

public class VendorIdReadCallback implements ClusterManager.ClusterCallback<ChipClusters.BasicCluster> {
    public final PasscodeCallback passcodeCallback;
    /**
     * This is the object the model returned; vendorId and pid are written into it as each read
     * finishes.
     */
    public final ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode passcode;

    public VendorIdReadCallback(PasscodeCallback passcodeCallback, ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode multipleFabricPasscode) {
        this.passcodeCallback = passcodeCallback;
        this.passcode = multipleFabricPasscode;
    }

    @Override
    public void onResult(ChipClusters.BasicCluster cluster) {
        if (cluster != null) {
            cluster.readVendorIDAttribute(new VendorIdCallback(this, cluster));
        } else {
            if (passcodeCallback.callback != null) {
                passcodeCallback.callback.onError("3036", "Connect failed.");
            }
        }
    }

}
