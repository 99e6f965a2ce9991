// Stand-in for the cloud SDK type com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum (not in the
// first commit): the state of the phone's link to a mesh network.
package com.tuya.smart.android.blemesh.bean;

public enum MeshClientStatusEnum {
    CONNECTED,
    DISCONNECTED
}
