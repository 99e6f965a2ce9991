package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A tappable text in blue (an action) or black.
 */
public class ButtonUpdateItem implements IDisplayableItem {

    public enum COLOR {
        BLUE, BLACK
    }

    public String id;
    public String btText;
    public COLOR color;

    public ButtonUpdateItem(String id, String btText, COLOR color) {
        this.id = id;
        this.btText = btText;
        this.color = color;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean updateValues(Object[] values) {
        return false;
    }

    public String getBtText() {
        return btText;
    }

    public COLOR getColor() {
        return color;
    }
}
