/*
 * Shows TitleItem rows as plain headings with no interaction. The title layout's root is cast to a
 * TextView and used as the whole row, and each bind only replaces its text with the item's title,
 * so the holder keeps no listener or item.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.TitleItem;

import java.util.List;

import unnamed.AdapterDelegate;

public class TitleItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    public LayoutInflater mInflater;

    public TitleItemDelegate(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The cast requires the layout root to be a TextView; any other root throws
        // ClassCastException when a holder is created.
        TextView view = (TextView) mInflater.inflate(R.layout.camera_recycle_item_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public boolean isForViewType(List<IDisplayableItem> items, int position) {
        // Only TitleItem positions match, which the cast in onBindViewHolder relies on.
        return items.get(position) instanceof TitleItem;
    }

    @Override
    public void onBindViewHolder(List<IDisplayableItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TitleItem titleItem = (TitleItem) items.get(position);
        viewHolder.update(titleItem);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;

        public ViewHolder(TextView itemView) {
            super(itemView);
            tvTitle = itemView;
        }

        public void update(TitleItem titleItem) {
            // Text is set on every bind because the holder may be reused for a different heading.
            tvTitle.setText(titleItem.getTitle());
        }
    }
}
