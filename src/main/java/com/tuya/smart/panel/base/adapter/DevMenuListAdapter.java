package com.tuya.smart.panel.base.adapter;

import com.syteno.stencil.bean.IMenuBean;

/**
 * The device menu list's row-click listener type, which the base-info list shares.
 */
public class DevMenuListAdapter {

    public interface OnItemClickListener {
        void onItemClick(IMenuBean data);
    }
}
