/*
 * Maps each item's getItemType to a layout registered through addItemType, so one list shows rows
 * of several kinds. expandAll splices the sub items of each collapsed IExpandable in right after
 * it.
 */
package com.tuya.smart.homearmed.base.widget.adapter;

import android.util.SparseIntArray;

import com.tuya.smart.homearmed.base.widget.adapter.entity.IExpandable;
import com.tuya.smart.homearmed.base.widget.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * A list adapter with one row layout per item kind (addItemType); expandable items show their sub
 * items under them once expanded.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * SparseIntArray answers 0 for a type never registered, so each type must be added before its
     * first row is made.
     */
    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayouts.get(viewType);
    }

    /** Expands every expandable item of the list, its sub items following it. */
    @SuppressWarnings("unchecked")
    public void expandAll() {
        boolean changed = false;
        // It walks backwards so that inserting after index i never shifts items still to visit: A
        // (a1, a2), B becomes A, a1, a2, B. Inserted sub items are not revisited, so nested ones
        // stay collapsed.
        for (int i = mData.size() - 1; i >= 0; i--) {
            T item = mData.get(i);
            if (item instanceof IExpandable && !((IExpandable<?>) item).isExpanded()) {
                IExpandable<T> expandable = (IExpandable<T>) item;
                expandable.setExpanded(true);
                if (expandable.getSubItems() != null) {
                    mData.addAll(i + 1, expandable.getSubItems());
                }
                changed = true;
            }
        }
        if (changed) {
            // When the adapter is attached, the refresh is posted on the list's queue; otherwise
            // it is sent at once.
            if (getRecyclerView() != null) {
                getRecyclerView().post(this::notifyDataSetChanged);
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
