/*
 * Renders TextItem rows as a single tappable text button and reports each tap with the item's id.
 * isForViewType selects TextItem positions, onCreateViewHolder wraps the inflated view in a holder
 * with the shared listener, and onBindViewHolder hands the cast item to ViewHolder.update. The
 * click listener set in the holder constructor reads curItem, which update replaces on each bind,
 * so a reused view reports the id of the item it currently shows.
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
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.TextItem;

import java.util.List;

import unnamed.AdapterDelegate;
import unnamed.ClickTracker;

public class TextItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    public LayoutInflater mInflater;

    public OnItemOperateListener mOnItemOperateListener;

    public TextItemDelegate(Context context, OnItemOperateListener onItemOperateListener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = onItemOperateListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout root itself must be a TextView; any other root makes this cast throw
        // ClassCastException.
        TextView view = (TextView) mInflater.inflate(R.layout.camera_recycle_item_text, parent, false);
        return new ViewHolder(view, mOnItemOperateListener);
    }

    @Override
    public boolean isForViewType(List<IDisplayableItem> items, int position) {
        // Only TextItem positions match, which the cast in onBindViewHolder relies on.
        return items.get(position) instanceof TextItem;
    }

    @Override
    public void onBindViewHolder(List<IDisplayableItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TextItem textItem = (TextItem) items.get(position);
        viewHolder.update(textItem);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvButton;

        public OnItemOperateListener mListener;

        /**
         * Set by update on each bind; the click listener reads its id when tapped.
         */
        public TextItem curItem;


        public ViewHolder(TextView itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);

            mListener = onItemOperateListener;
            tvButton = itemView;
            tvButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mListener != null) {
                        // Only the id is sent, leaving the listener to decide what the tap does.
                        mListener.onClick(curItem.getId());
                    }
                    ClickTracker.trackClick(view);
                }
            });
        }

        public void update(TextItem textItem) {
            curItem = textItem;
            // The text is replaced on every bind so a reused button shows the current item's
            // label.
            tvButton.setText(textItem.getBtText());
        }
    }

}
