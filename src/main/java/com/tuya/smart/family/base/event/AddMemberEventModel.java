package com.tuya.smart.family.base.event;

/**
 * Posted on the event bus when a member was added to the home homeId.
 */
public class AddMemberEventModel {
    public long homeId;

    public AddMemberEventModel(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }
}
