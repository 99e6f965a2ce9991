package com.tuya.sdk.matter.bean;

/**
 * A home's Matter fabric as the cloud issues it: the fabric id, this app's node id, the root and
 * intermediate certificates (Base64).
 */
public class FabricInfo {
    public long fabricId;
    public long nodeId;
    public String rcac;
    public String icac;
}
