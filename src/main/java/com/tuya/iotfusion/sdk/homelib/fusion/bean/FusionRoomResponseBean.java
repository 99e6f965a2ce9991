package com.tuya.iotfusion.sdk.homelib.fusion.bean;

/**
 * A room as the cloud returns it. Name, background and displayOrder reach RoomBean and
 * FusionRoomBean through a JSON copy; id becomes their roomId.
 */
public class FusionRoomResponseBean {

    public long id;
    public String name;
    public String background;
    public int displayOrder;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
