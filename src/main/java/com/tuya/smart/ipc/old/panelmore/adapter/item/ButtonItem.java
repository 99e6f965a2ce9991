package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row that is one tappable button.
 */
public class ButtonItem extends TextItem {
    public ButtonItem(String id, String btText) {
        super(id, btText);
    }
}
