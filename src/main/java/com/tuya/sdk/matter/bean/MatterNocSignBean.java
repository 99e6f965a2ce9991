package com.tuya.sdk.matter.bean;

/**
 * The signature the cloud gives over a device's node operational certificate.
 */
public class MatterNocSignBean {
    public String sign;
}
