/*
 * Supplies a count, items and item views to a flow layout and stores the item-click listener for
 * it. It also carries a package-private data-change hook that FlowAdapterBinder sets.
 */
package com.tuya.smart.uispecs.component.flowLayout;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a FlowLayout; a click on one goes to the OnSceneItemClickListener with its item.
 */
public abstract class FlowAdapter {

    public interface OnSceneItemClickListener {
        void onItemClick(View view, Object object);
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    private OnSceneItemClickListener mListener;
    private OnDataChangedListener mDataChangedListener;

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract View getView(int position, ViewGroup parent);

    public void setOnItemClickListener(OnSceneItemClickListener listener) {
        mListener = listener;
    }

    public OnSceneItemClickListener getOnItemClickListener() {
        return mListener;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mDataChangedListener = listener;
    }

    /**
     * Does nothing until a layout has bound itself through FlowAdapterBinder; only the listener
     * bound last is told.
     */
    public void notifyDataChanged() {
        if (mDataChangedListener != null) {
            mDataChangedListener.onChanged();
        }
    }
}
