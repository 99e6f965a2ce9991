package com.tuya.smart.uispecs.component.dialog.bean;

/** A bottom-sheet page of rows, each an icon and a title, reporting the tapped row. */
public class ContentTypeItemClickBean extends AbsContentTypeViewBean {
    private String[] imageUri;
    private String[] titles;

    public String[] getImageUri() {
        return imageUri;
    }

    public void setImageUri(String[] imageUri) {
        this.imageUri = imageUri;
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }
}
