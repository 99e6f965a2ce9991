// Stand-in for the cloud SDK's com.tuya.smart.android.hardware.bean.TlsChannelResponse (not in the first commit): a
// device's answer over the TLS channel of the AP direct configuration: result code (0 ok) and its JSON.
package com.tuya.smart.android.hardware.bean;

public class TlsChannelResponse {
    public int retCode;
    public String jsonData;
}
