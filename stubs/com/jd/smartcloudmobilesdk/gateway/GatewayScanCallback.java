// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback (not served by any registry):
// told of the devices a LAN gateway scan found.
package com.jd.smartcloudmobilesdk.gateway;

import java.util.List;

public interface GatewayScanCallback {
    void onScanResult(List<GatewayScanDevice> devices);
}
