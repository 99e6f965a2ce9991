/*
 * Holds the expanded flag and a sub item list made on first add, for IExpandable.
 */
package com.tuya.smart.homearmed.base.widget.adapter.entity;

import java.util.ArrayList;
import java.util.List;

/** An expandable item keeping its sub items in order of adding. */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    /**
     * Items start collapsed, so expandAll splices their sub items in.
     */
    protected boolean mExpanded = false;
    /**
     * Null until the first addSubItem; expandAll checks for that null.
     */
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }
}
