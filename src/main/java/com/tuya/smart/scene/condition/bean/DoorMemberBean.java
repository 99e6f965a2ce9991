package com.tuya.smart.scene.condition.bean;

/**
 * A member of the home as the member list answers it, for the door-lock recognition condition.
 */
public class DoorMemberBean {
    public String uid;
    public String headPic;
    public String name;
    public int dealStatus;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }
}
