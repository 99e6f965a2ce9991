package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A tappable text in blue (an action) or black.
 */
public class ButtonUpdateItem extends TextItem {

    public enum COLOR {
        BLUE, BLACK
    }

    public COLOR color;

    public ButtonUpdateItem(String id, String btText, COLOR color) {
        super(id, btText);
        this.color = color;
    }

    public COLOR getColor() {
        return color;
    }
}
