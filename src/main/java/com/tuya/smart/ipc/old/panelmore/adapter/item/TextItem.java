/*
 * A row holding an id and a button text, both set at construction; updateValues always returns
 * false, so camera reports never change it.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row that is one tappable text.
 */
public class TextItem implements IDisplayableItem {
    public String id;
    public String btText;

    public TextItem(String id, String btText) {
        this.id = id;
        this.btText = btText;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean updateValues(Object[] values) {
        return false;
    }

    public String getBtText() {
        return btText;
    }
}
