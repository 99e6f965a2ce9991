package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * What one page of a bottom sheet shows.
 */
public abstract class AbsContentTypeViewBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private int position;
    private Object currentObject;

    /** The page's index in its pager. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The value the user changed the page to; null while it is the first value. */
    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }
}
