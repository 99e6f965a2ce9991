/*
 * Wraps one inflated row. The setters find a view by id, cast it to the type they need and return
 * the holder so calls chain. addOnClickListener ties a child view to whatever listener the owning
 * adapter holds.
 */
package com.tuya.smart.homearmed.base.widget.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseQuickAdapter: sets its views by id and registers the child views whose clicks
 * the adapter's OnItemChildClickListener hears.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * BaseQuickAdapter.onCreateViewHolder sets this; while it is null, clicks are dropped.
     */
    BaseQuickAdapter<?, ?> mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // This is an unchecked cast, so the id must name a view of the wanted type in this row or
        // the caller's assignment throws ClassCastException. An id not in the row gives null.
        return (T) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        view.setClickable(true);
        view.setOnClickListener(v -> {
            // The listener is read on each click, so one set after binding is still heard.
            BaseQuickAdapter.OnItemChildClickListener listener = mAdapter == null ? null : mAdapter.getOnItemChildClickListener();
            // NO_POSITION means the row is no longer tied to an item, as when it is removed or
            // awaiting layout; such clicks are ignored.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemChildClick(mAdapter, v, getAdapterPosition());
            }
        });
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        // This overload takes a string resource id, unlike the CharSequence one.
        view.setText(strId);
        return this;
    }

    /** Shown, or gone (taking no space). */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shown, or invisible (keeping its space). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        android.widget.ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }
}
