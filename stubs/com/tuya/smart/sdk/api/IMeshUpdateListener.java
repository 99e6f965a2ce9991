// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.IMeshUpdateListener (not in the first commit):
// the nodes of a mesh network that came online or went offline.
package com.tuya.smart.sdk.api;

import java.util.List;

public interface IMeshUpdateListener {
    void onStatusChanged(List<String> online, List<String> offline, String serveId);
}
