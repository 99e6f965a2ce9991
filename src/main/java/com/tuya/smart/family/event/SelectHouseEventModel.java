/*
 * Payload pairing a space id with a house name, both stored as given by the constructor; the
 * fields are public, so they can still be changed afterwards.
 */
package com.tuya.smart.family.event;

public class SelectHouseEventModel {

    public String spaceId;
    public String houseName;
    public SelectHouseEventModel(String id, String name){
        spaceId=id;
        houseName=name;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getSpaceId() {
        return spaceId;
    }
}
