package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row of a choice: checked or not.
 */
public class CheckItem extends NormaItem {
    public boolean checked;

    public CheckItem(String id, String title, LOCATE locate, boolean checked) {
        super(id, title, locate);
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
