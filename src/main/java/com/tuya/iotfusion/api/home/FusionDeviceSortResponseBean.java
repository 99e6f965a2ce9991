/*
 * Plain data holder for one sort entry: the item's bizId and bizType, its room, and its display
 * order both within the room and within the home. Every field is public and also has a getter and
 * setter. Nothing is validated, so unset ints stay 0 and unset strings stay null.
 */
package com.tuya.iotfusion.api.home;

import com.alibaba.fastjson.annotation.JSONField;

public class FusionDeviceSortResponseBean {

    /**
     * Bound to the JSON key parentId instead of roomId, so JSON that carries the room under
     * parentId fills this field.
     */
    @JSONField(name = "parentId")
    public String roomId;
    public String bizId;
    public int bizType;
    public int displayOrder;
    public int homeDisplayOrder;

    public String getBizId() {
        return bizId;
    }

    public int getBizType() {
        return bizType;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
