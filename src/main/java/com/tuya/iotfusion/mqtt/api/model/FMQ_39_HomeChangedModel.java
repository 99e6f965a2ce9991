/*
 * Data model for a home change event: an operation string, the home id and the home name, set by
 * the constructor or by the setters.
 */
package com.tuya.iotfusion.mqtt.api.model;

public class FMQ_39_HomeChangedModel {

    /**
     * The OP values are upper-case, unlike the lower-case group-model types, so matches on
     * eventType are case-sensitive.
     */
    public static final String OP_MODIFY = "MODIFY";
    public static final String OP_ADD = "ADD";
    public static final String OP_DELETE = "DELETE";

    /**
     * 事件类型
     * 1.家庭管理员离开家庭后,家庭自动解散和删除,且此时该用户时家庭下的唯一用户
     * 2.未分组列表仅有一个,所以新增不会有这样的情况
     */
    public String eventType;

    /**
     * homeId
     */
    public long homeId;

    /**
     * 家庭名称
     */
    public String name;

    /**
     * This is the only constructor and there is no no-argument form, so every instance needs all
     * three values up front.
     */
    public FMQ_39_HomeChangedModel(String eventType, long homeId, String name) {
        this.eventType = eventType;
        this.homeId = homeId;
        this.name = name;
    }

    public String getEventType() {
        return eventType;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getName() {
        return name;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
