// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice (not served by any registry):
// one device a LAN gateway scan found (its JSON fields), with its original JSON text.
package com.jd.smartcloudmobilesdk.gateway;

public class GatewayScanDevice {
    private String productuuid;
    private GatewayDeviceIdt d_idt;
    private String original;

    public String getProductuuid() {
        return productuuid;
    }

    public GatewayDeviceIdt getD_idt() {
        return d_idt;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
