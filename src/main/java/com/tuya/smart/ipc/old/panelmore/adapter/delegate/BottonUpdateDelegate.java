/*
 * Row delegate for ButtonUpdateItem. It inflates a layout whose root is a TextView, shows the
 * item's text in blue or black, and reports a tap as onClick with the item's id. The holder sets
 * its click listener once and reads curItem when clicked, so a recycled holder always reports the
 * item bound last.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonUpdateItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

import unnamed.AdapterDelegate;
import unnamed.ClickTracker;

public class BottonUpdateDelegate extends AdapterDelegate<List<IDisplayableItem>> {
    public LayoutInflater mInflater;
    public OnItemOperateListener mOnItemOperateListener;

    public BottonUpdateDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The cast requires the layout's root view to be a TextView.
        TextView view = (TextView) mInflater.inflate(R.layout.camera_recycle_item_btn_update, parent, false);
        return new ViewHolder(view, mOnItemOperateListener);
    }

    @Override
    public boolean isForViewType(List<IDisplayableItem> items, int position) {
        return items.get(position) instanceof ButtonUpdateItem;
    }

    @Override
    public void onBindViewHolder(List<IDisplayableItem> dataSource, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ViewHolder clickViewHolder = (ViewHolder) holder;
        // This cast matches the instanceof check in isForViewType.
        ButtonUpdateItem item = (ButtonUpdateItem) dataSource.get(position);
        clickViewHolder.update(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public OnItemOperateListener mListener;
        public ButtonUpdateItem curItem;
        public TextView tvButton;

        public ViewHolder(TextView view, OnItemOperateListener listener) {
            super(view);
            this.mListener = listener;
            this.tvButton = view;
            // Created once per holder. curItem is read at click time, not captured, so rebinding
            // changes which id is reported.
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClick(curItem.getId());
                    }
                    ClickTracker.trackClick(view);
                }
            });
        }

        public void update(ButtonUpdateItem item) {
            curItem = item;
            // Only BLUE and BLACK set a colour; any other value leaves the colour from an earlier
            // bind on the recycled view.
            switch (item.getColor()){
                case BLUE:
                    // BLUE is drawn as rgb(104, 140, 204).
                    tvButton.setTextColor(Color.rgb(BLUE_RED_VALUE,BLUE_GREEN_VALUE,BULE_BLUE_VALUE));
                    break;
                case BLACK:
                    tvButton.setTextColor(Color.BLACK);
                    break;
            }

            tvButton.setText(item.getBtText());
        }
    }

    /**
     * Components of the blue used for BLUE items.
     */
    public static final int BLUE_RED_VALUE = 104;
    public static final int BLUE_GREEN_VALUE = 140;
    public static final int BULE_BLUE_VALUE = 204;
}
