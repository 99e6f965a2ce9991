package com.tuya.reactnativesweeper.bean;

/**
 * A room of a sweeper map: its colour and highlight colour ("#rrggbb"), whether it is selected and
 * the extra data the panel keeps with it.
 */
public class RoomColorInfo {
    public String color;
    public String highlightColor;
    public boolean selected;
    public String extend;

    public String getColor() {
        return color;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getExtend() {
        return extend;
    }
}
