package com.tuya.smart.sdk.bean;

/**
 * The certificate chain (root, intermediate, node operational certificate, Base64) that lets this app join a
 * device's fabric as a node when the device was shared from another fabric.
 */
public class NocChainInfo {
    public long fabricId;
    public long nodeId;
    public String rcac;
    public String icac;
    public String noc;
}
