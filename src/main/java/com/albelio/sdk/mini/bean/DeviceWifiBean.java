/*
 * Four string fields: status, MAC, and local and cloud version values.
 */
package com.albelio.sdk.mini.bean;

public class DeviceWifiBean {

    public String status;
    public String localVer;
    public String mac;
    public String cloudVer;
}
