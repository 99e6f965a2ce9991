/*
 * Holds a switch row's state, which the list adapter sets on its Switch before it starts
 * listening.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row with an on/off switch.
 */
public class SwitchItem extends NormaItem {
    public boolean checked;

    public SwitchItem(String id, String title, LOCATE locate, boolean checked) {
        super(id, title, locate);
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
