// Stand-in for the cloud SDK's com.tuya.smart.home.sdk.bean.TransferDataBean (not in the first commit):
// the data a device sends through the MQTT transfer channel; no caller of this build reads its fields.
package com.tuya.smart.home.sdk.bean;

public class TransferDataBean {
}
