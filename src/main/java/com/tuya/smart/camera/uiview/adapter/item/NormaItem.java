package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A titled row; its place in its block (first, middle, last or alone) decides its corners.
 */
public class NormaItem implements IDisplayableItem {

    public enum LOCATE {
        START, MIDDLE, END, SINGLE
    }

    public String id;
    public String title;
    public LOCATE locate;

    public NormaItem(String id, String title, LOCATE locate) {
        this.id = id;
        this.title = title;
        this.locate = locate;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LOCATE getLocate() {
        return locate;
    }
}
