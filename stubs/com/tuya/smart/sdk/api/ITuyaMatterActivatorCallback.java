// Stand-in for the cloud SDK's com.tuya.smart.sdk.api.ITuyaMatterActivatorCallback (not in the first
// commit): what a Matter commissioning run (MatterCommissionActivator) reports: the bound device, a
// failed device attestation, an error.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaMatterActivatorCallback {
    void onActivatorSuccess(DeviceBean deviceBean);

    void onDeviceAttestationFailed(long devicePtr, long attestationPtr, int errorCode);

    void onError(String errorCode, String errorMessage);
}
