package com.tuya.smart.uispecs.component.dialog.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that picks one of several names; the result is the picked position.
 */
public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {
    private List<String> names = new ArrayList<>();
    private int selected = -1;

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /** The names to pick from. */
    public void setItems(String[] items) {
        this.names = new ArrayList<>(java.util.Arrays.asList(items));
    }
}
