/*
 * Pairs each discovery capability with an int code and looks constants up by that code.
 */
package com.tuya.smart.sdk.enums;

public enum DiscoveryCapability {

    SOFT_AP(0),
    BLE(1),
    ON_NETWORK(2),
    NON_MATTER_DEVICE(3),
    ;

    public int capability;

    DiscoveryCapability(int capability) {
        this.capability = capability;
    }

    public int getCapability() {
        return capability;
    }

    /**
     * Changes the code on the shared enum constant, which every user of it sees. to() matches
     * against the current code.
     */
    public void setCapability(int capability) {
        this.capability = capability;
    }

    /**
     * Returns the first constant whose current code equals the argument. An unmatched code, for
     * example 9, gives null.
     */
    public static DiscoveryCapability to(int capability){
        for (DiscoveryCapability value : DiscoveryCapability.values()) {
            if(value.getCapability() == capability){
                return value;
            }
        }
        return null;
    }
}
