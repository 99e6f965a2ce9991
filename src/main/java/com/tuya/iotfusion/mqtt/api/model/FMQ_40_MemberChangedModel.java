/*
 * Data model for a home member change: an operation string plus the home id.
 */
package com.tuya.iotfusion.mqtt.api.model;

public class FMQ_40_MemberChangedModel {

    public static final String OP_INVITE = "INVITE";
    public static final String OP_ADD = "ADD";
    public static final String OP_MODIFY = "MODIFY";
    /**
     * Constant names and values differ: OP_TRANSFER is "TRANSFER_LEAVE" and OP_DEL is
     * "MEMBER_LEAVE". Match on the values.
     */
    public static final String OP_TRANSFER = "TRANSFER_LEAVE";
    public static final String OP_DEL ="MEMBER_LEAVE";

    /**
     * homeId
     */
    public long homeId;

    /**
     * 事件类型 add,modify,
     */
    public String eventType;

    /**
     * The arguments come in eventType, homeId order, the reverse of the order in which the fields
     * are declared.
     */
    public FMQ_40_MemberChangedModel(String eventType, long homeId) {
        this.eventType = eventType;
        this.homeId = homeId;
    }

    public String getEventType() {
        return eventType;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }
}
