package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row with an on/off switch; the camera's report (a boolean) sets it.
 */
public class SwitchItem extends NormaItem {
    public boolean open;

    public SwitchItem(String id, String title, LOCATE locate, boolean open) {
        super(id, title, locate);
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public boolean updateValues(Object[] values) {
        boolean value = values != null && values.length > 0 && Boolean.TRUE.equals(values[0]);
        if (value == open) {
            return false;
        }
        open = value;
        return true;
    }
}
