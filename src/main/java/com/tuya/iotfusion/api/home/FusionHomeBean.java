/*
 * Mutable data holder for one home and what it contains: ids, location, status codes, rooms in two
 * forms, owned and shared devices and groups, and BlueMesh and SigMesh lists. Nothing here
 * computes or validates. Each field is public and mirrored by a getter and setter. The two room
 * lists, and the owned and shared lists, are independent fields, so code that fills one must keep
 * the other consistent itself.
 */
package com.tuya.iotfusion.api.home;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class FusionHomeBean {

    /**
     * homeId and fusionHomeId are separate longs with no link in this class; both default to 0
     * when unset.
     */
    public long homeId;
    public long fusionHomeId;
    public String background;
    public String geoName;
    public String name;
    /**
     * Plain int with no range check; admin below is stored separately and is not derived from it.
     */
    public int role;
    public String inviteName;
    /**
     * lat and lon default to 0.0, which cannot be told apart from a real zero coordinate.
     */
    public double lat;
    public double lon;
    public int homeStatus;
    public int constructionState;
    public boolean isCommunity;
    public String spaceId;
    public String spaceName;
    public String projectName;
    /**
     * rooms and fusionRooms hold different bean types and are never synchronized here.
     */
    public List<RoomBean> rooms = new ArrayList<>();
    /**
     * The list fields start as empty ArrayLists, so getters return non-null until a setter stores
     * null.
     */
    public List<FusionRoomBean> fusionRooms = new ArrayList<>();
    public List<FusionDeviceBean> deviceList = new ArrayList<>();
    public List<FusionGroupBean> groupList = new ArrayList<>();
    public List<BlueMeshBean> meshList = new ArrayList<>();
    public List<SigMeshBean> sigMeshList = new ArrayList<>();
    /**
     * Shared devices use FusionDeviceBean, while shared groups use the SDK GroupBean rather than
     * FusionGroupBean.
     */
    public List<FusionDeviceBean> sharedDeviceList = new ArrayList<>();
    public List<GroupBean> sharedGroupList = new ArrayList<>();

    public boolean admin;

    public String getBackground() {
        return background;
    }

    public int getConstructionState() {
        return constructionState;
    }

    /**
     * Returns the live list, so adding to it changes this bean's contents.
     */
    public List<FusionDeviceBean> getDeviceList() {
        return deviceList;
    }

    public long getFusionHomeId() {
        return fusionHomeId;
    }

    public List<FusionRoomBean> getFusionRooms() {
        return fusionRooms;
    }

    public String getGeoName() {
        return geoName;
    }

    public List<FusionGroupBean> getGroupList() {
        return groupList;
    }

    public long getHomeId() {
        return homeId;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public String getInviteName() {
        return inviteName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public List<BlueMeshBean> getMeshList() {
        return meshList;
    }

    public String getName() {
        return name;
    }

    public String getProjectName() {
        return projectName;
    }

    public int getRole() {
        return role;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public List<FusionDeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public List<GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }

    public List<SigMeshBean> getSigMeshList() {
        return sigMeshList;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public boolean isAdmin() {
        return admin;
    }

    /**
     * Field isCommunity is paired with accessors isCommunity and setCommunity, so bean-style tools
     * see the property as community.
     */
    public boolean isCommunity() {
        return isCommunity;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCommunity(boolean community) {
        isCommunity = community;
    }

    public void setConstructionState(int constructionState) {
        this.constructionState = constructionState;
    }

    /**
     * Stores the caller's list reference itself, so the caller's later changes show through this
     * bean; the other list setters behave the same way.
     */
    public void setDeviceList(List<FusionDeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public void setFusionHomeId(long fusionHomeId) {
        this.fusionHomeId = fusionHomeId;
    }

    public void setFusionRooms(List<FusionRoomBean> fusionRooms) {
        this.fusionRooms = fusionRooms;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public void setGroupList(List<FusionGroupBean> groupList) {
        this.groupList = groupList;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMeshList(List<BlueMeshBean> meshList) {
        this.meshList = meshList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }

    public void setSharedDeviceList(List<FusionDeviceBean> sharedDeviceList) {
        this.sharedDeviceList = sharedDeviceList;
    }

    public void setSharedGroupList(List<GroupBean> sharedGroupList) {
        this.sharedGroupList = sharedGroupList;
    }

    public void setSigMeshList(List<SigMeshBean> sigMeshList) {
        this.sigMeshList = sigMeshList;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }
}
