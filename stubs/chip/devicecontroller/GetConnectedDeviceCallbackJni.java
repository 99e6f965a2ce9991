// Stand-in for the Matter controller's chip.devicecontroller.GetConnectedDeviceCallbackJni (native Matter SDK,
// not served): only its callback type, told the pointer of a connected operational device.
package chip.devicecontroller;

public class GetConnectedDeviceCallbackJni {
    public interface GetConnectedDeviceCallback {
        void onDeviceConnected(long devicePointer);

        void onConnectionFailure(long nodeId, Exception error);
    }
}
