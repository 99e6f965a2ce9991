/*
 * Describes one stored backup by its backUpId string, homeId and uid strings, a long
 * createDateTime, and int counts of devices, device groups and scenes, all exposed through direct
 * accessors.
 */
package com.tuya.smart.backup.bean;

public class HomeBackupBean {
    public String backUpId;
    /**
     * createDateTime is a long and reads 0 until set; the setter does not check its range.
     */
    public long createDateTime;
    /**
     * The counts are ints with no bounds check, so negative values pass through unchanged.
     */
    public int deviceCount;
    public int deviceGroupCount;
    public String homeId;
    public int sceneCount;
    public String uid;

    public String getBackUpId() {
        return backUpId;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getDeviceGroupCount() {
        return deviceGroupCount;
    }

    public String getHomeId() {
        return homeId;
    }

    public int getSceneCount() {
        return sceneCount;
    }

    public String getUid() {
        return uid;
    }

    public void setBackUpId(String backUpId) {
        this.backUpId = backUpId;
    }

    public void setCreateDateTime(long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setDeviceGroupCount(int deviceGroupCount) {
        this.deviceGroupCount = deviceGroupCount;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setSceneCount(int sceneCount) {
        this.sceneCount = sceneCount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
