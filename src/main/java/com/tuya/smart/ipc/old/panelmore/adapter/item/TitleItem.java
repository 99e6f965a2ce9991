/*
 * A header row holding an id and a title set at construction; updateValues always returns false,
 * so reports never change it.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A section header.
 */
public class TitleItem implements IDisplayableItem {
    public String id;
    public String title;

    public TitleItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean updateValues(Object[] values) {
        return false;
    }

    public String getTitle() {
        return title;
    }
}
