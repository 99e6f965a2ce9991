package com.tuya.smart.homearmed.base.widget.adapter.entity;

import java.util.List;

/** An item that holds sub items, shown under it once it is expanded. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
