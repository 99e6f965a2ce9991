// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.confignet.wifi.JDSoftApConfig$a (not served by any registry;
// the obfuscated name is the one the first commit calls): the soft-AP configuration's listener that the
// app's smart-config client (com.xxx.SmartConfigClient) reports the end of the exchange to.
package com.jd.smartcloudmobilesdk.confignet.wifi;

import com.xxx.SmartConfigClient;

public abstract class JDSoftApConfig$a implements SmartConfigClient.ConfigListener {
    public abstract void a(boolean success);
}
