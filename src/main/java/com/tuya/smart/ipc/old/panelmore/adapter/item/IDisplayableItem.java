package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * One row of the settings list. A change the camera reports updates the row whose id it names.
 */
public interface IDisplayableItem {
    String getId();

    /** Takes the camera's new value; true when the row changed. */
    boolean updateValues(Object[] values);
}
