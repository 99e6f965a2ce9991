package com.tuya.smart.ipc.camera.clouddisk.bean;

/**
 * One device recorded on the cloud disk (a base station's camera): its node, name, whether it
 * records to the disk, and the error code of its last switch.
 */
public class DiskSubIdPropertyBean {
    private String nodeId;
    private String name;
    private boolean openStatus;
    private String errorLocalCode;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(boolean openStatus) {
        this.openStatus = openStatus;
    }

    public String getErrorLocalCode() {
        return errorLocalCode;
    }

    public void setErrorLocalCode(String errorLocalCode) {
        this.errorLocalCode = errorLocalCode;
    }
}
