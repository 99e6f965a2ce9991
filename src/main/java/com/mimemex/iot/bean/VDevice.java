/*
 * Describes one device as the SDK exposes it, including its identifiers, online state, naming,
 * update time, MAC address and who shared it. It moves between Android components as a Parcelable,
 * and its did is the value that ViotSDK's rename and unbind overloads read from a VDevice. The
 * only constructor shown builds from a Parcel, and the CREATOR field is how Android calls it.
 */
package com.mimemex.iot.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可操作的设备模型
 */
public class VDevice implements Parcelable {
    public String did; //设备ID
    public boolean online; //是否在线
    public String model;
    public String category;
    public String name; // 设备名称
    public String rid;
    public String cloud_id;
    public long last_update_timestamp;// 更新时间
    public String pid; // 设备Pid
    public String mac; //mac地址
    /**
     * share and fromUserId together describe a device received from another user, matching the
     * device list that also includes shared devices.
     */
    public boolean share;
    public String fromUserId;
    public String fromUserNickname;


    /**
     * Fields must be read in exactly the order writeToParcel writes them, with 13 values in total.
     * The booleans come back from single bytes, where any non-zero byte means true.
     */
    public VDevice(Parcel in) {
        did = in.readString();
        // The byte written as 1 or 0 is turned back into a boolean here; the same rule applies to
        // share below.
        online = in.readByte() != 0;
        model = in.readString();
        category = in.readString();
        name = in.readString();
        rid = in.readString();
        cloud_id = in.readString();
        // This is a long read, so it must line up with the writeLong at the same position in
        // writeToParcel.
        last_update_timestamp = in.readLong();
        pid = in.readString();
        mac = in.readString();
        share = in.readByte() != 0;
        fromUserId = in.readString();
        fromUserNickname = in.readString();
    }

    /**
     * Android looks up this static CREATOR to unmarshal VDevice instances and arrays.
     */
    public static final Creator<VDevice> CREATOR = new Creator<VDevice>() {
        @Override
        public VDevice createFromParcel(Parcel in) {
            return new VDevice(in);
        }

        @Override
        public VDevice[] newArray(int size) {
            return new VDevice[size];
        }
    };

    public String getCategory() {
        return category;
    }

    public String getCloud_id() {
        return cloud_id;
    }

    public String getDid() {
        return did;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public long getLast_update_timestamp() {
        return last_update_timestamp;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getRid() {
        return rid;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isShare() {
        return share;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCloud_id(String cloud_id) {
        this.cloud_id = cloud_id;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public void setLast_update_timestamp(long last_update_timestamp) {
        this.last_update_timestamp = last_update_timestamp;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are included.
        return 0;
    }

    /**
     * The write order must stay in lockstep with the Parcel constructor. Adding a field means
     * adding it at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        // Parcel has no boolean write here, so the flag is stored as one byte, 1 for true and 0
        // for false.
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeString(model);
        dest.writeString(category);
        dest.writeString(name);
        dest.writeString(rid);
        dest.writeString(cloud_id);
        dest.writeLong(last_update_timestamp);
        dest.writeString(pid);
        dest.writeString(mac);
        dest.writeByte((byte) (share ? 1 : 0));
        dest.writeString(fromUserId);
        dest.writeString(fromUserNickname);
    }
}
