package com.tuya.sdk.matterlib;

import com.tuya.smart.sdk.builder.MatterCommissionBuilder;

/**
 * One commissioning run of the activator: a MatterCommissionActivator over the builder's device, token and
 * listener. startBlePairing commissions a Thread sub-device through its gateway (the device was paired over
 * BLE before, its parent is the gateway).
 */
public class TokenCommissionTask extends MatterCommissionActivator {
    public TokenCommissionTask(MatterCommissionBuilder builder) {
        super(builder);
    }

    public void startBlePairing() {
        fetchParentNodeId();
    }
}
