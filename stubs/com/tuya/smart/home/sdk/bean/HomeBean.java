// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.HomeBean (not in the first commit): a home with its rooms, devices and groups.
package com.tuya.smart.home.sdk.bean;

import java.util.*;

/**
 * Holds a home's data as plain fields with getters and setters and no checks; every list field
 * starts null, not empty, so callers must test before iterating, and each setter stores the given
 * list itself, so later changes to that list show through the bean; numbers start at zero and
 * admin at false.
 */
public class HomeBean {
    private long homeId;
    private String name;
    private String background;
    private double lon;
    private double lat;
    private String geoName;
    private boolean admin;
    private String inviteName;
    private List<RoomBean> rooms;
    private List<com.tuya.smart.sdk.bean.DeviceBean> deviceList;
    private List<com.tuya.smart.sdk.bean.GroupBean> groupList;
    private List<com.tuya.smart.sdk.bean.BlueMeshBean> meshList;
    private List<com.tuya.smart.sdk.bean.SigMeshBean> sigMeshList;
    private List<com.tuya.smart.sdk.bean.DeviceBean> sharedDeviceList;
    private List<com.tuya.smart.sdk.bean.GroupBean> sharedGroupList;
    private int homeStatus;
    private int role;
    private long displayOrder;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }

    public List<com.tuya.smart.sdk.bean.DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<com.tuya.smart.sdk.bean.DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<com.tuya.smart.sdk.bean.GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<com.tuya.smart.sdk.bean.GroupBean> groupList) {
        this.groupList = groupList;
    }

    public List<com.tuya.smart.sdk.bean.BlueMeshBean> getMeshList() {
        return meshList;
    }

    public void setMeshList(List<com.tuya.smart.sdk.bean.BlueMeshBean> meshList) {
        this.meshList = meshList;
    }

    public List<com.tuya.smart.sdk.bean.SigMeshBean> getSigMeshList() {
        return sigMeshList;
    }

    public void setSigMeshList(List<com.tuya.smart.sdk.bean.SigMeshBean> sigMeshList) {
        this.sigMeshList = sigMeshList;
    }

    public List<com.tuya.smart.sdk.bean.DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public void setSharedDeviceList(List<com.tuya.smart.sdk.bean.DeviceBean> sharedDeviceList) {
        this.sharedDeviceList = sharedDeviceList;
    }

    public List<com.tuya.smart.sdk.bean.GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }

    public void setSharedGroupList(List<com.tuya.smart.sdk.bean.GroupBean> sharedGroupList) {
        this.sharedGroupList = sharedGroupList;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(long displayOrder) {
        this.displayOrder = displayOrder;
    }
}
