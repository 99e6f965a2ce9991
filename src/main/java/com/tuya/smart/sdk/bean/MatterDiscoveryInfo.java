/*
 * Holds the fields of one discovered Matter device, with checks on its commissioning mode and a
 * toString that labels itself DiscoveryBean and leaves out tuyaUuidInfo.
 */
package com.tuya.smart.sdk.bean;

public class MatterDiscoveryInfo {
    public String ipAddress;
    public int port;
    public int discriminator;
    public int vendorId;
    public int productId;
    public int commissioningMode;
    public int deviceType;
    public String deviceName;
    public String rotatingDeviceIdentifier;
    public TuyaUuidInfo tuyaUuidInfo;
    public int pairingHint;
    public String pairingInstructions;

    /**
     * Mode 1 counts as basic and mode 2 as enhanced. Any other value, including the default 0,
     * makes both checks false.
     */
    public boolean isBasicCommissioningMethod() {

        return commissioningMode == 1;
    }

    public boolean isEnhanceCommissioningMethod() {

        return commissioningMode == 2;
    }

    @Override
    public String toString() {
        return "DiscoveryBean{" +
                "ipAddress='" + ipAddress + '\'' +
                ", port=" + port +
                ", discriminator=" + discriminator +
                ", vendorId=" + vendorId +
                ", productId=" + productId +
                ", commissioningMode=" + commissioningMode +
                ", deviceType=" + deviceType +
                ", deviceName='" + deviceName + '\'' +
                ", rotatingDeviceIdentifier='" + rotatingDeviceIdentifier + '\'' +
                ", pairingHint=" + pairingHint +
                ", pairingInstructions='" + pairingInstructions + '\'' +
                '}';
    }

    /**
     * Nested holder that keeps uuid, encryptedData and counter as strings, plus a single boolean
     * flag.
     */
    public static class TuyaUuidInfo {
        public String uuid;
        public String encryptedData;
        public String counter;
        public boolean nodeIdReuseFlag;
    }
}
