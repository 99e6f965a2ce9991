package com.tuya.smart.uispecs.component.dialog.bean;

/** A bottom-sheet page of colours ("#RRGGBB" or "RRGGBB") to pick one from. */
public class ContentTypePaletteBean extends AbsContentTypeViewBean {
    private String[] colors;
    private Object currentObject;

    public String[] getColors() {
        return colors;
    }

    public void setColors(String[] colors) {
        this.colors = colors;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }
}
