package com.tuya.smart.aite.bean;

/**
 * Holds the member id, name and intercom id returned by the intercom-member request. AtSipManager
 * treats an empty member id as a failed lookup; it caches the intercom id per home and logs in
 * with the member id.
 */
public class AiteTalkBean {
    public String memberId;
    public String name;
    public String intercomId;

    public String getIntercomId() {
        return intercomId;
    }

    public void setIntercomId(String intercomId) {
        this.intercomId = intercomId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "AiteTalkBean{" +
                "memberId='" + memberId + '\'' +
                ", name='" + name + '\'' +
                ", intercomId='" + intercomId + '\'' +
                '}';
    }
}
