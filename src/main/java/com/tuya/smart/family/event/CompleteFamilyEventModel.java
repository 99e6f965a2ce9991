package com.tuya.smart.family.event;

/**
 * Posted on the event bus when a home's details (name, place, rooms) have been completed.
 */
public class CompleteFamilyEventModel {
    public long homeId;

    public CompleteFamilyEventModel(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }
}
