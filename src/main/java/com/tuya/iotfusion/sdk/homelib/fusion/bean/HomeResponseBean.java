package com.tuya.iotfusion.sdk.homelib.fusion.bean;

import java.util.List;

/**
 * A home as the cloud returns it (home list, detail, create). gid is the fusion home id,
 * thirdOwnerId the Tuya home id it maps to; nickname is the inviter's name and dealStatus the
 * invitation state. Fields with the same name as in FusionHomeBean reach it through a JSON copy.
 */
public class HomeResponseBean {

    public long gid;
    public long thirdOwnerId;
    public String name;
    public String geoName;
    public double lat;
    public double lon;
    public String background;
    public String nickname;
    public int dealStatus;
    public int role;
    public boolean admin;
    public boolean community;
    public String projectName;
    public String spaceId;
    public String spaceName;
    public List<FusionRoomResponseBean> rooms;
    /** 0 while the home is still being built (the home page's construction tip, the repairs home choice). */
    public int constructionState;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getThirdOwnerId() {
        return thirdOwnerId;
    }

    public void setThirdOwnerId(long thirdOwnerId) {
        this.thirdOwnerId = thirdOwnerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isCommunity() {
        return community;
    }

    public void setCommunity(boolean community) {
        this.community = community;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public List<FusionRoomResponseBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<FusionRoomResponseBean> rooms) {
        this.rooms = rooms;
    }
}
