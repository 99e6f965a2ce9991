package com.tuya.smart.sdk.api;

import java.util.List;

/**
 * A commissioned Matter device shared to other fabrics (other ecosystems): opening and revoking its
 * commissioning window with a passcode from the cloud, and reading its fabrics, access list and network.
 */
public interface ITuyaMatterMultipleFabricDevice {
    /** The passcode and window parameters the cloud derives for sharing a device. */
    class MultipleFabricPasscode {
        public int duration;
        public long iteration;
        public int discriminator;
        public long passcode;
        public int vendorId;
        public int pid;
        public int version;

        @Override
        public String toString() {
            return "MultipleFabricPasscode{duration=" + duration + ", iteration=" + iteration + ", discriminator="
                    + discriminator + ", vendorId=" + vendorId + ", pid=" + pid + "}";
        }
    }

    String generateQrCodeStr(MultipleFabricPasscode multipleFabricPasscode);

    void getMultipleFabricPasscode(ITuyaDataCallback<MultipleFabricPasscode> callback);

    void getMultipleFabricPasscodeForceRefresh(ITuyaDataCallback<MultipleFabricPasscode> callback);

    void getWifiDeviceSsid(ITuyaDataCallback<String> callback);

    void readAccessControlSubjects(ITuyaDataCallback<List<Long>> callback);

    void readCommissionedFabrics(ITuyaDataCallback<Integer> callback);

    void readSupportedFabrics(ITuyaDataCallback<Integer> callback);

    void sendEnhancedCommissioningCommand(MultipleFabricPasscode multipleFabricPasscode, ITuyaDataCallback<String> callback);

    void revokeCommissioningCommand(ITuyaDataCallback<Void> callback);
}
