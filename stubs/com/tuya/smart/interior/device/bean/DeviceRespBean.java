// Stand-in for the cloud SDK bean com.tuya.smart.interior.device.bean.DeviceRespBean (not in the first commit): a device as the cloud answers it.
package com.tuya.smart.interior.device.bean;

import java.util.*;

public class DeviceRespBean {
    private String devId;
    private String name;
    private String iconUrl;
    private String productId;
    private long homeId;
    private long roomId;
    private int displayOrder;
    private int homeDisplayOrder;
    private Map<String, Object> dps;
    private boolean isOnline;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public boolean isIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** 0 not Matter, 1 a third-party Matter device, 2 a Tuya Matter device (see DeviceBean). */
    private int accessType;
    private String parentId;

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public boolean isMatter() {
        return accessType == 1 || accessType == 2;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /** Where the device hangs in the home's topology: its parent (gateway), or null for a device of its own. */
    public DeviceTopo getDeviceTopo() {
        if (parentId == null || parentId.isEmpty()) {
            return null;
        }
        DeviceTopo topo = new DeviceTopo();
        topo.parentDevId = parentId;
        return topo;
    }

    public static class DeviceTopo {
        private String parentDevId;

        public String getParentDevId() {
            return parentDevId;
        }
    }
}
