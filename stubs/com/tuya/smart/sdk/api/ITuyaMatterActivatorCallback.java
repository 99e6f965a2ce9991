// Stand-in for the cloud SDK's com.tuya.smart.sdk.api.ITuyaMatterActivatorCallback (not in the first
// commit): what a Matter commissioning run (MatterCommissionActivator) reports: the bound device, a
// failed device attestation, an error.
package com.tuya.smart.sdk.api;

public interface ITuyaMatterActivatorCallback<T> {
    void onActivatorSuccess(T deviceBean);

    void onDeviceAttestationFailed(long devicePtr, long attestationPtr, int errorCode);

    void onError(String errorCode, String errorMessage);
}
