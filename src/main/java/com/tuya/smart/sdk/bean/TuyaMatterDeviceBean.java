/*
 * Holds the state of one Matter device as a serializable record. The fields are public and each
 * has a plain getter and setter, so callers may set them either way. isTuyaMatter is the one
 * derived value: it reads only accessType. toString prints every field in declaration order. Java
 * serialization writes matterQRCodeInfoPayload along with the rest, so a non-null payload whose
 * class is not Serializable makes serialization throw NotSerializableException.
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.sdk.enums.MatterDeviceTypeEnum;

import java.io.Serializable;

public class TuyaMatterDeviceBean implements Serializable {
    public MatterDeviceTypeEnum deviceTypeEnum;
    public MatterQRCodeInfoPayload matterQRCodeInfoPayload;
    public long nodeId;
    /**
     * Read by isTuyaMatter, where the value 1 gives false and every other value gives true.
     */
    public int accessType;
    public String devId;
    public long CHIPDevicePointer;
    public String tuyaProductId;
    public String matterDevUuid;
    public String parentDevId;
    public long parentNodeId;
    public long fabricId;
    public long spaceId;
    public boolean control;

    public MatterDeviceTypeEnum getDeviceTypeEnum() {
        return deviceTypeEnum;
    }

    public void setDeviceTypeEnum(MatterDeviceTypeEnum deviceTypeEnum) {
        this.deviceTypeEnum = deviceTypeEnum;
    }

    public MatterQRCodeInfoPayload getMatterQRCodeInfoPayload() {
        return matterQRCodeInfoPayload;
    }

    public void setMatterQRCodeInfoPayload(MatterQRCodeInfoPayload matterQRCodeInfoPayload) {
        this.matterQRCodeInfoPayload = matterQRCodeInfoPayload;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getCHIPDevicePointer() {
        return CHIPDevicePointer;
    }

    public void setCHIPDevicePointer(long CHIPDevicePointer) {
        this.CHIPDevicePointer = CHIPDevicePointer;
    }

    public String getTuyaProductId() {
        return tuyaProductId;
    }

    public void setTuyaProductId(String tuyaProductId) {
        this.tuyaProductId = tuyaProductId;
    }

    public String getMatterDevUuid() {
        return matterDevUuid;
    }

    public void setMatterDevUuid(String matterDevUuid) {
        this.matterDevUuid = matterDevUuid;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    public long getParentNodeId() {
        return parentNodeId;
    }

    public void setParentNodeId(long parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    public boolean isControl() {
        return control;
    }

    public void setControl(boolean control) {
        this.control = control;
    }

    public long getFabricId() {
        return fabricId;
    }

    public void setFabricId(long fabricId) {
        this.fabricId = fabricId;
    }

    /**
     * Any accessType other than 1 counts as true. A freshly built bean has accessType 0, so it
     * reports true until the value is set. For example, 1 gives false, while 0 or 2 give true.
     */
    public boolean isTuyaMatter() {
        return accessType != 1;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null devId prints as devId='null'. The
        // enum prints its constant name, and matterQRCodeInfoPayload prints through its own
        // toString.
        return "TuyaMatterDeviceBean{" +
                "deviceTypeEnum=" + deviceTypeEnum +
                ", matterQRCodeInfoPayload=" + matterQRCodeInfoPayload +
                ", nodeId=" + nodeId +
                ", accessType=" + accessType +
                ", devId='" + devId + '\'' +
                ", CHIPDevicePointer=" + CHIPDevicePointer +
                ", tuyaProductId='" + tuyaProductId + '\'' +
                ", matterDevUuid='" + matterDevUuid + '\'' +
                ", parentDevId='" + parentDevId + '\'' +
                ", parentNodeId=" + parentNodeId +
                ", fabricId=" + fabricId +
                ", spaceId=" + spaceId +
                ", control=" + control +
                '}';
    }
}
