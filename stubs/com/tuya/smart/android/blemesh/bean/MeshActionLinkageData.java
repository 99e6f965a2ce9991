// Stand-in for the cloud SDK's com.tuya.smart.android.blemesh.bean.MeshActionLinkageData (not in the
// first commit): one action of a mesh linkage (BlueMeshLinkageBean): the device and the data points it sets.
package com.tuya.smart.android.blemesh.bean;

import java.util.Map;

public class MeshActionLinkageData {
    public String devId;
    public Map<String, Object> dps;
}
