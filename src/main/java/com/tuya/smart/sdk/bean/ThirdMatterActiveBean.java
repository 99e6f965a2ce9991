package com.tuya.smart.sdk.bean;

/**
 * The cloud's answer when a third-party Matter device is activated: the device id it got.
 */
public class ThirdMatterActiveBean {
    public String devId;
}
