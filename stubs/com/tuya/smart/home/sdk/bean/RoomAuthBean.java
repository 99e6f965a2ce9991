// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.RoomAuthBean (not in the first commit): a room a member may use.
package com.tuya.smart.home.sdk.bean;

import java.util.*;

public class RoomAuthBean {
    private long roomId;
    private String name;
    private boolean auth;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
