/*
 * A slider row whose position is replaced by the first reported value when that value is a number.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row with a slider; the camera's report (a number) moves it.
 */
public class SeekBarItem implements IDisplayableItem {
    public String id;
    public int progress;

    public SeekBarItem(String id, int progress) {
        this.id = id;
        this.progress = progress;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean updateValues(Object[] values) {
        // Missing, empty, non-numeric or unchanged reports are ignored. The value is cut to an int
        // first, so with progress 42 a report of 42.7 changes nothing.
        if (values == null || values.length == 0 || !(values[0] instanceof Number)
                || ((Number) values[0]).intValue() == progress) {
            return false;
        }
        progress = ((Number) values[0]).intValue();
        return true;
    }

    public int getProgress() {
        return progress;
    }
}
