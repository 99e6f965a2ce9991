/*
 * Serializable record of one home for the family screens. It holds the ids, name, address and
 * coordinates, the inviter's name, the home status, the room list, and community data (space id
 * and name, project name, community flag). Each accessor reads or writes its public field with no
 * checks. rooms starts as an empty list rather than null, so callers can iterate it on a fresh
 * bean. Passing null to setRooms undoes that.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A home as the family screens show it: name, place, rooms and, for a community house, the space
 * it belongs to. familyStatus is the home status of the cloud (1 invited, 2 joined, 3 refused ...).
 */
public class FamilyBean implements Serializable {
    public long homeId;
    /**
     * fusionHomeId is a second home id kept beside homeId; this class does not link the two.
     */
    public long fusionHomeId;
    public String familyName;
    public String address;
    /**
     * lat and lon default to 0.0, so a home whose place was never set reads as coordinates 0.0,
     * 0.0.
     */
    public double lat;
    public double lon;
    public String inviteName;
    public int familyStatus;
    public List<TRoomBean> rooms = new ArrayList<>();
    public String spaceId;
    public String spaceName;
    public String projectName;
    /**
     * community and the space fields are set independently, and nothing here ties the flag to
     * spaceId being present.
     */
    public boolean community;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getFusionHomeId() {
        return fusionHomeId;
    }

    public void setFusionHomeId(long fusionHomeId) {
        this.fusionHomeId = fusionHomeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public int getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(int familyStatus) {
        this.familyStatus = familyStatus;
    }

    public List<TRoomBean> getRooms() {
        return rooms;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes show up here.
     */
    public void setRooms(List<TRoomBean> rooms) {
        this.rooms = rooms;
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

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public boolean isCommunity() {
        return community;
    }

    public void setCommunity(boolean community) {
        this.community = community;
    }
}
