// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.gateway.GatewayDeviceIdt (not served by any registry):
// a found gateway device's identity block (JSON "d_idt"), with the app's random the scan was made with.
package com.jd.smartcloudmobilesdk.gateway;

public class GatewayDeviceIdt {
    private String app_rand;

    public void setApp_rand(String app_rand) {
        this.app_rand = app_rand;
    }
}
