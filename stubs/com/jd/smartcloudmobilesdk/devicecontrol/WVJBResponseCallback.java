// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback (not served by any
// registry): the answer to a JD device page's JavaScript bridge call.
package com.jd.smartcloudmobilesdk.devicecontrol;

public interface WVJBResponseCallback {
    void callback(Object data);
}
