/*
 * A plain holder for one indoor reading, as the dashboard adapter and the details page display it.
 */
package com.tuya.smart.dashboard.bean;

/** One indoor reading of the home (temperature, humidity ...): its name, value ("--" when unknown) and unit. */
public class DashBoardBean {
    private String id;
    private String name;
    /**
     * Kept as text so placeholders such as "--" fit alongside numbers.
     */
    private String value;
    /**
     * When null, the adapter and the details page show the value with no suffix.
     */
    private String unit;
    /**
     * Only the details page shows it, in parentheses after the value, and only when it is
     * non-null.
     */
    private String roomName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
