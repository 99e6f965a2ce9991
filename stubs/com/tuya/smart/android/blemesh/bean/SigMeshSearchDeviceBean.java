// Stand-in for the cloud SDK bean com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean (not in the first
// commit): a SIG mesh device found by a bluetooth scan.
package com.tuya.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean extends SearchDeviceBean {
}
