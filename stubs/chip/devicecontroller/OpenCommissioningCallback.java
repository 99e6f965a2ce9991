// Stand-in for the Matter controller's chip.devicecontroller.OpenCommissioningCallback (native Matter SDK, not
// served): the result of opening a device's commissioning window.
package chip.devicecontroller;

public interface OpenCommissioningCallback {
    void onSuccess(long deviceId, String manualPairingCode, String qrCode);

    void onError(int status, long deviceId);
}
