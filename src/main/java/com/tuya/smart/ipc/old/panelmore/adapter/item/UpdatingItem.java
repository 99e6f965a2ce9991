package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row saying something is going on (its title), with a spinner.
 */
public class UpdatingItem extends NormaItem {
    public UpdatingItem(String id, String title) {
        super(id, title, LOCATE.SINGLE);
    }
}
