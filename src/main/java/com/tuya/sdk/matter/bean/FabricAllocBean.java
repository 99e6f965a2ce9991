package com.tuya.sdk.matter.bean;

/**
 * A fabric the cloud allocated for a home or an element.
 */
public class FabricAllocBean {
    public long fabricId;
    public String fabricSubject;
}
