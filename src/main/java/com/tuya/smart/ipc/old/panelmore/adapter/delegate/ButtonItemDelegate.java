/*
 * Row delegate for ButtonItem. It inflates a TextView row, shows the item's button text, and
 * reports a tap as onClick with the id of the item bound last. Unlike BottonUpdateDelegate, it
 * never sets a text colour, so the colour comes from the layout.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

import unnamed.AdapterDelegate;
import unnamed.ClickTracker;

public class ButtonItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {
    public LayoutInflater mInflater;
    public OnItemOperateListener mOnItemOperateListener;

    public ButtonItemDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The cast requires the root of camera_recycle_item_button to be a TextView.
        TextView view = (TextView) mInflater.inflate(R.layout.camera_recycle_item_button, parent, false);
        return new ViewHolder(view, mOnItemOperateListener);
    }

    @Override
    public boolean isForViewType(List<IDisplayableItem> items, int position) {
        // Claims any position whose item is a ButtonItem or a subclass of it.
        return items.get(position) instanceof ButtonItem;
    }

    @Override
    public void onBindViewHolder(List<IDisplayableItem> dataSource, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ViewHolder clickViewHolder = (ViewHolder) holder;
        ButtonItem item = (ButtonItem) dataSource.get(position);
        clickViewHolder.update(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public OnItemOperateListener mListener;
        public ButtonItem curItem;
        public TextView tvButton;

        public ViewHolder(TextView view, OnItemOperateListener listener) {
            super(view);
            this.mListener = listener;
            this.tvButton = view;
            // Set once per holder; it reads curItem when clicked, so recycled holders report the
            // id of whichever item update stored last.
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

        /**
         * Only the text is bound; the item id is used when the row is clicked.
         */
        public void update(ButtonItem item) {
            curItem = item;
            tvButton.setText(item.getBtText());
        }
    }
}
