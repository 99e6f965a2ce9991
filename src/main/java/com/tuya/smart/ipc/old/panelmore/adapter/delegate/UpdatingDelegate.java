/*
 * A RecyclerView adapter delegate for one row type in the settings list. isForViewType claims the
 * rows that are UpdatingItem. onCreateViewHolder inflates the updating layout, and
 * onBindViewHolder puts the item's title into it.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.UpdatingItem;

import java.util.List;

import unnamed.AdapterDelegate;

/**
 * Shows an UpdatingItem: its title beside a spinner; not tappable.
 */
public class UpdatingDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    public LayoutInflater mInflater;

    public UpdatingDelegate(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row its layout params without
        // adding it to the parent; RecyclerView adds it later.
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_updating, parent, false));
    }

    @Override
    public boolean isForViewType(List<IDisplayableItem> items, int position) {
        // instanceof also claims subclasses of UpdatingItem.
        return items.get(position) instanceof UpdatingItem;
    }

    /**
     * The cast holds because this delegate binds only positions it claimed. Payloads are ignored,
     * so every bind sets the full title.
     */
    @Override
    public void onBindViewHolder(List<IDisplayableItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ((ViewHolder) holder).mTvTitle.setText(((UpdatingItem) items.get(position)).getTitle());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.menu_list_title);
        }
    }
}
