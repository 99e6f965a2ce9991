// Stand-in for the Matter controller's chip.platform.AndroidChipPlatform (native Matter SDK, not served): the
// platform services handed to the controller (BLE, storage, configuration, DNS-SD, diagnostics). a() is the
// shipped build's minified name of its BLE manager.
package chip.platform;

public class AndroidChipPlatform {
    private static volatile AndroidChipPlatform current;

    private final BleManager bleManager;

    public AndroidChipPlatform(BleManager ble, KeyValueStoreManager kvm, Object cfg, Object resolver,
                               Object browser, ChipMdnsCallbackImpl chipMdnsCallback, Object diagnostics) {
        this.bleManager = ble;
        current = this;
    }

    /** The platform the controllers run on (the last one made), or null. */
    public static AndroidChipPlatform current() {
        return current;
    }

    public BleManager a() {
        return bleManager;
    }

    public BleManager getBleManager() {
        return bleManager;
    }
}
