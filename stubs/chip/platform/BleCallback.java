// Stand-in for the Matter controller's chip.platform.BleCallback (native Matter SDK, not served): told when the
// controller closes a BLE connection, and when closing it completed.
package chip.platform;

public interface BleCallback {
    void onNotifyChipConnectionClosed(int connId);

    void onCloseBleComplete(int connId);
}
