package com.tuya.smart.uispecs.component.dialog.bean;

/** A bottom-sheet page of pictures or icons to pick one from; the picked one's address is kept. */
public class ContentTypeChooseImageBean extends AbsContentTypeViewBean {
    private String[] imageUris;
    private Object currentObject;
    private boolean needColorFilter;

    public String[] getImageUris() {
        return imageUris;
    }

    public void setImageUris(String[] imageUris) {
        this.imageUris = imageUris;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }

    /** Icons are tinted with the theme's colour. */
    public boolean isNeedColorFilter() {
        return needColorFilter;
    }

    public void setNeedColorFilter(boolean needColorFilter) {
        this.needColorFilter = needColorFilter;
    }
}
