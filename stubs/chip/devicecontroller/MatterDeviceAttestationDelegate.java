// Stand-in for the Matter controller's chip.devicecontroller.MatterDeviceAttestationDelegate (native Matter SDK,
// not served): told when a device's attestation fails during commissioning.
package chip.devicecontroller;

public interface MatterDeviceAttestationDelegate {
    void deviceAttestationFailed(long devicePtr, long attestationPtr, int errorCode);
}
