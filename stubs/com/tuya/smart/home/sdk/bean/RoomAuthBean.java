// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.RoomAuthBean (not in the first commit): a room a member may use.
package com.tuya.smart.home.sdk.bean;

import java.util.*;

/**
 * Parcels roomId, name, then auth as int 1 or 0; the Parcel constructor reads them back in that
 * order, so both must change together.
 */
public class RoomAuthBean implements android.os.Parcelable {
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

    public RoomAuthBean() {
    }

    protected RoomAuthBean(android.os.Parcel in) {
        roomId = in.readLong();
        name = in.readString();
        auth = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeString(name);
        dest.writeInt(auth ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomAuthBean> CREATOR = new Creator<RoomAuthBean>() {
        @Override
        public RoomAuthBean createFromParcel(android.os.Parcel in) {
            return new RoomAuthBean(in);
        }

        @Override
        public RoomAuthBean[] newArray(int size) {
            return new RoomAuthBean[size];
        }
    };
}
