/*
 * Static factories for the settings list rows: check-click rows, with or without an icon URL,
 * switch rows and title rows, each built directly from its arguments. The check-click overloads
 * differ only in whether the arrow follows clickable or is given on its own.
 */
package com.tuya.smart.camera.base.utils;

import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.camera.uiview.adapter.item.TitleItem;

/**
 * Builds the rows of the camera settings lists.
 */
public class DelegateUtil {

    public static CheckClickItem generateCheckClickItem(String id, String title, String value, NormaItem.LOCATE locate,
                                                        CheckClickItem.CHECK_STATUS status, boolean clickable) {
        // clickable is passed twice, so a clickable row always shows its arrow and a row that
        // cannot be clicked never does.
        return new CheckClickItem(id, title, value, locate, status, clickable, clickable);
    }

    public static CheckClickItem generateCheckClickItem(String id, String title, String value, NormaItem.LOCATE locate,
                                                        CheckClickItem.CHECK_STATUS status, boolean clickable, boolean showArrow) {
        // For rows whose arrow and clickability differ, e.g. a clickable row with no arrow.
        return new CheckClickItem(id, title, value, locate, status, clickable, showArrow);
    }

    public static IDisplayableItem generateClickItem(String id, String title, String value, String iconUrl,
                                                     NormaItem.LOCATE locate, boolean clickable) {
        // A check-click row with no check mark whose arrow follows clickable; it is returned as
        // IDisplayableItem, so callers cast it to reach CheckClickItem fields.
        CheckClickItem item = new CheckClickItem(id, title, value, locate, CheckClickItem.CHECK_STATUS.NONE, clickable, clickable);
        // The icon is set as a field after construction, since the constructor takes none.
        item.iconUrl = iconUrl;
        return item;
    }

    public static IDisplayableItem generateSwitchItem(String id, String title, NormaItem.LOCATE locate, boolean checked) {
        return new SwitchItem(id, title, locate, checked);
    }

    public static TitleItem generateTitleItem(String id, String title) {
        return new TitleItem(id, title);
    }
}
