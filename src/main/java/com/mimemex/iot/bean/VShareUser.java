/*
 * Describes one user a device is shared with, including nickname, avatar, target user id, share
 * status and update time, as listed by ViotSDK.querySharedUsers for a given did. toUserId is the
 * kind of id that cancelShare takes to end a share.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class VShareUser implements Serializable{
    public static final long serialVersionUID = 8298866174683372119L;

    public String nickname;
    public String headImg;
    public String toUserId;
    public int shareStatus;
    public long updatedTime;

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public String getToUserId() {
        return toUserId;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
