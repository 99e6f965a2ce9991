/*
 * Extends the menu list adapter with section headers. An item whose data is null gets view type 0,
 * inflates the section layout and is never bound. Every other item goes through the base adapter
 * unchanged.
 */
package com.tuya.com.personal_setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.personal.R;
import com.syteno.stencil.adapter.MenuList2Adapter;

public class SettingAdapter extends MenuList2Adapter {
    public SettingAdapter(Context context) {
        super(context);
    }

    public int getItemViewType(int position) {
        // Example: an item with null data yields 0 and becomes a header; any item with non-null
        // data yields 1 and becomes a normal row.
        return getItem(position).getData() == null ? 0 : 1;
    }

    public void onBindViewHolder(MenuList2Adapter.MenuViewHolder holder, int position) {
        // Headers carry no data, so only type 1 rows reach the base binder; header views keep
        // their inflated layout as is.
        if (getItemViewType(position) != 0) {
            super.onBindViewHolder(holder, position);
        }
    }

    public MenuList2Adapter.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.personal_item_section, parent, false);
            return new SectionViewHolder(v);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public static class SectionViewHolder extends MenuList2Adapter.MenuViewHolder {
        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
