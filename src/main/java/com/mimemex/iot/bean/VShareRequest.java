/*
 * Describes one incoming share request, including the device, the sender, the share status and the
 * update time. ViotSDK.querySharedRequests returns a list of these objects, and one is passed back
 * to acceptSharedRequests to accept or refuse. It is a plain serializable holder with no
 * validation, and the meaning of shareStatus values is not defined here.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class VShareRequest implements Serializable {

    public static final long serialVersionUID = -6453365257075108640L;
    public String did;
    public String pid;
    public String model;
    public String name;
    public String fromUserId;
    public String fromUserNickname;
    public int shareStatus;
    public long updatedTime;

    public String getDid() {
        return did;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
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

    public int getShareStatus() {
        return shareStatus;
    }

    public long getUpdatedTime() {
        return updatedTime;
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

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
