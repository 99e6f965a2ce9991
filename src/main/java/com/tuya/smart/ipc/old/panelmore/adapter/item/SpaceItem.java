/*
 * A blank row with an empty id; updateValues always returns false, so no report changes it.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A blank gap between blocks.
 */
public class SpaceItem implements IDisplayableItem {
    @Override
    public String getId() {
        return "";
    }

    @Override
    public boolean updateValues(Object[] values) {
        return false;
    }
}
