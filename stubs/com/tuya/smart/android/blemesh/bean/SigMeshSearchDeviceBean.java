// Stand-in for the cloud SDK bean com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean (not in the first
// commit): a SIG mesh device found by a bluetooth scan.
package com.tuya.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean extends SearchDeviceBean {

    /** What the SDK parsed from the advertisement and from provisioning (opaque here). */
    private com.tuya.sdk.sigmesh.bean.ScanRecord scanRecordBean;
    private Object element;
    private Object capabilities;
    private Object provisionedMeshNode;
    private Object unprovisionedMeshNode;
    private Object meshBeacon;

    public com.tuya.sdk.sigmesh.bean.ScanRecord getScanRecordBean() {
        return scanRecordBean;
    }

    public void setScanRecordBean(com.tuya.sdk.sigmesh.bean.ScanRecord scanRecordBean) {
        this.scanRecordBean = scanRecordBean;
    }

    public void setElement(Object element) {
        this.element = element;
    }

    public void setCapabilities(Object capabilities) {
        this.capabilities = capabilities;
    }

    public void setProvisionedMeshNode(Object provisionedMeshNode) {
        this.provisionedMeshNode = provisionedMeshNode;
    }

    public void setUnprovisionedMeshNode(Object unprovisionedMeshNode) {
        this.unprovisionedMeshNode = unprovisionedMeshNode;
    }

    public void setMeshBeacon(Object meshBeacon) {
        this.meshBeacon = meshBeacon;
    }
}
