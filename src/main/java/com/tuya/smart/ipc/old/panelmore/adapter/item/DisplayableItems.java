/*
 * Converts the rows built by the camera.uiview models into this package's row types. Each input
 * row gives one output row, in the same order. The private from picks the type by the first
 * instanceof test that matches and copies id, title, value and state across; locate maps a row's
 * place in its block.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows the camera settings pages' models build (camera.uiview.adapter.item), as rows of this
 * settings list: a choice becomes a row with a check icon (on or off), a value row keeps its value
 * and arrow.
 */
public final class DisplayableItems {
    private DisplayableItems() {
    }

    /**
     * Returns a new list on each call. A null list throws a NullPointerException in the loop, and
     * an empty list gives an empty list.
     */
    public static List<IDisplayableItem> from(List<com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem> rows) {
        List<IDisplayableItem> items = new ArrayList<>();
        for (com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem row : rows) {
            items.add(from(row));
        }
        return items;
    }

    /**
     * The order of the tests matters: SwitchItem and CheckClickItem rows are also NormaItem rows
     * (locate accepts them), so the NormaItem test must come after theirs or they would lose their
     * state.
     */
    private static IDisplayableItem from(com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem row) {
        if (row instanceof com.tuya.smart.camera.uiview.adapter.item.TitleItem) {
            com.tuya.smart.camera.uiview.adapter.item.TitleItem title = (com.tuya.smart.camera.uiview.adapter.item.TitleItem) row;
            return new TitleItem(title.getId(), title.getTitle());
        }
        if (row instanceof com.tuya.smart.camera.uiview.adapter.item.SwitchItem) {
            com.tuya.smart.camera.uiview.adapter.item.SwitchItem item = (com.tuya.smart.camera.uiview.adapter.item.SwitchItem) row;
            return new SwitchItem(item.getId(), item.getTitle(), locate(item), item.isChecked());
        }
        if (row instanceof com.tuya.smart.camera.uiview.adapter.item.SeekBarItem) {
            com.tuya.smart.camera.uiview.adapter.item.SeekBarItem item = (com.tuya.smart.camera.uiview.adapter.item.SeekBarItem) row;
            return new SeekBarItem(item.getId(), item.getProgress());
        }
        if (row instanceof com.tuya.smart.camera.uiview.adapter.item.CheckClickItem) {
            com.tuya.smart.camera.uiview.adapter.item.CheckClickItem item = (com.tuya.smart.camera.uiview.adapter.item.CheckClickItem) row;
            // CHECK becomes ON and UNCHECK becomes OFF; any other status, null included, stays
            // NONE, which shows no icon.
            CheckClickItem.CHECK_STATUS status = CheckClickItem.CHECK_STATUS.NONE;
            if (item.getCheckStatus() == com.tuya.smart.camera.uiview.adapter.item.CheckClickItem.CHECK_STATUS.CHECK) {
                status = CheckClickItem.CHECK_STATUS.ON;
            } else if (item.getCheckStatus() == com.tuya.smart.camera.uiview.adapter.item.CheckClickItem.CHECK_STATUS.UNCHECK) {
                status = CheckClickItem.CHECK_STATUS.OFF;
            }
            return new CheckClickItem(item.getId(), item.getTitle(), item.getValue(), locate(item), status,
                    item.isClickable(), item.showArrow);
        }
        if (row instanceof com.tuya.smart.camera.uiview.adapter.item.NormaItem) {
            com.tuya.smart.camera.uiview.adapter.item.NormaItem item = (com.tuya.smart.camera.uiview.adapter.item.NormaItem) row;
            // A plain titled row becomes a CheckClickItem with an empty value and no icon, not
            // clickable and with no arrow.
            return new CheckClickItem(item.getId(), item.getTitle(), "", locate(item), CheckClickItem.CHECK_STATUS.NONE, false, false);
        }
        // Any other row type becomes a blank gap.
        return new SpaceItem();
    }

    /**
     * A missing place counts as MIDDLE. Otherwise the place is matched by enum name, so a name
     * other than START, MIDDLE, END or SINGLE throws IllegalArgumentException.
     */
    private static NormaItem.LOCATE locate(com.tuya.smart.camera.uiview.adapter.item.NormaItem item) {
        return item.getLocate() == null ? NormaItem.LOCATE.MIDDLE : NormaItem.LOCATE.valueOf(item.getLocate().name());
    }
}
