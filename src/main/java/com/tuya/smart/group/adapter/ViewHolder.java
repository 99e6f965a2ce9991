/*
 * Base for list row holders: it keeps a row's view, and subclasses fill that view from one data
 * item in initData.
 */
package com.tuya.smart.group.adapter;

import android.view.View;

public abstract class ViewHolder<T> {
    public View contentView;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Setup the data object to view
     */
    public abstract void initData(T data);

}
