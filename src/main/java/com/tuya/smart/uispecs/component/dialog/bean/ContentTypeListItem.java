package com.tuya.smart.uispecs.component.dialog.bean;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** A bottom-sheet page of rows (picture, title, maybe greyed out) that reports the tapped row. */
public class ContentTypeListItem extends AbsContentTypeViewBean {
    /**
     * Starts as an empty list, so a page with no rows set still returns a list rather than null.
     */
    private List<ListItemBean> listItemBeans = new ArrayList<>();
    /**
     * These overriding accessors keep the value in this field, so the base class's private field
     * of the same name stays unset for this page type.
     */
    private Object currentObject;

    public List<ListItemBean> getListItemBeans() {
        return listItemBeans;
    }

    public void setListItemBeans(List<ListItemBean> listItemBeans) {
        this.listItemBeans = listItemBeans;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }

    /**
     * One row: a picture address, a title and a disabled flag, all only stored here.
     */
    public static class ListItemBean {
        private Uri image;
        private String title;
        private boolean disabled;

        public Uri getImage() {
            return image;
        }

        public void setImage(Uri image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }
    }
}
