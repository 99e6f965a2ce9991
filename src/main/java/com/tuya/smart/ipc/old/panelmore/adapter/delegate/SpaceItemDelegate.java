/*
 * Supplies spacer rows for SpaceItem positions. The spacer layout is inflated and nothing is
 * bound, and the holder keeps no views or listener.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SpaceItem;

import java.util.List;

import unnamed.AdapterDelegate;

public class SpaceItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    public LayoutInflater mInflater;

    public SpaceItemDelegate(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_space, parent, false));
    }

    @Override
    public boolean isForViewType(List<IDisplayableItem> items, int position) {
        // Every SpaceItem position matches and gets the same inflated look.
        return items.get(position) instanceof SpaceItem;
    }

    /**
     * Left empty because the inflated layout is the whole row, so a reused spacer needs no reset.
     */
    @Override
    public void onBindViewHolder(List<IDisplayableItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
