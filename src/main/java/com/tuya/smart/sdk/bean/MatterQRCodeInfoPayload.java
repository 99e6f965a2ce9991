/*
 * Carries the values read from a Matter setup QR code, plus a device id, as a Serializable bean.
 * Vendor and product ids are stored as ints, but their getters return decimal strings. The device
 * flag is set through an overload that shares its getter's name.
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.sdk.enums.DiscoveryCapability;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class MatterQRCodeInfoPayload implements Serializable {
    public int version;
    public int vendorId;
    public int productId;
    public int discriminator;//唯一ID
    public long setupPinCode;//设备添加码
    /**
     * Java serialization of this object also writes the map, the set and their elements, so all of
     * them must be serializable, or writeObject throws NotSerializableException.
     */
    public Map<Integer, MatterQrCodeInfo> optionalQrCodeInfoMap;
    public Set<DiscoveryCapability> discoveryCapabilities;
    public String devId;
    /**
     * The field initializer runs before either constructor's body, so a new instance always starts
     * with this flag true.
     */
    public boolean isMatterDevice=true;

    public MatterQRCodeInfoPayload() {
    }

    public String getDevId() {
        return devId;
    }

    public Set<DiscoveryCapability> getDiscoveryCapabilities() {
        return discoveryCapabilities;
    }

    public int getDiscriminator() {
        return discriminator;
    }

    public Map<Integer, MatterQrCodeInfo> getOptionalQrCodeInfoMap() {
        return optionalQrCodeInfoMap;
    }

    /**
     * Renders the int in decimal, so productId 32768 gives "32768"; setProductId still takes an
     * int.
     */
    public String getProductId() {
        return Integer.toString(productId);
    }

    public long getSetupPinCode() {
        return setupPinCode;
    }

    public String getVendorId() {
        return Integer.toString(vendorId);
    }

    public int getVersion() {
        return version;
    }

    public boolean isMatterDevice() {
        return isMatterDevice;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDiscoveryCapabilities(Set<DiscoveryCapability> discoveryCapabilities) {
        this.discoveryCapabilities = discoveryCapabilities;
    }

    public void setDiscriminator(int discriminator) {
        this.discriminator = discriminator;
    }

    public void setOptionalQrCodeInfoMap(Map<Integer, MatterQrCodeInfo> optionalQrCodeInfoMap) {
        this.optionalQrCodeInfoMap = optionalQrCodeInfoMap;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSetupPinCode(long setupPinCode) {
        this.setupPinCode = setupPinCode;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Takes a boolean and returns nothing, so calling isMatterDevice with an argument changes the
     * flag instead of reading it.
     */
    public void isMatterDevice(boolean matterDevice) {
        isMatterDevice = matterDevice;
    }

    /**
     * Sets every field except isMatterDevice, which keeps its initializer value of true.
     */
    public MatterQRCodeInfoPayload(int version, int vendorId, int productId, int discriminator, long setupPinCode, Map<Integer, MatterQrCodeInfo> optionalQrCodeInfoMap, Set<DiscoveryCapability> discoveryCapabilities, String devId) {
        this.version = version;
        this.vendorId = vendorId;
        this.productId = productId;
        this.discriminator = discriminator;
        this.setupPinCode = setupPinCode;
        this.optionalQrCodeInfoMap = optionalQrCodeInfoMap;
        this.discoveryCapabilities = discoveryCapabilities;
        this.devId = devId;
    }
}
