/*
 * Binds SeekBarItem rows to a TouchSeekBar and reports the bar's progress changes to the shared
 * listener along with the item's id. isForViewType selects SeekBarItem positions,
 * onCreateViewHolder builds a holder around the seek bar layout, and onBindViewHolder passes the
 * cast item to ViewHolder.update, which stores it and sets the bar's progress. The progress
 * listener is attached once and uses whichever item was stored last, so a reused holder reports
 * under the id of its current item.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SeekBarItem;
import com.tuya.smart.ipc.old.panelmore.widget.TouchSeekBar;

import java.util.List;

import unnamed.AdapterDelegate;

/**
 * SeekBar delegate
 */
public class SeekBarItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    public LayoutInflater mInflater;

    public OnItemOperateListener mOnItemOperateListener;

    public SeekBarItemDelegate(Context context, OnItemOperateListener itemOperateListener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = itemOperateListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_seek_bar, parent, false), mOnItemOperateListener);
    }

    @Override
    public boolean isForViewType(List<IDisplayableItem> items, int position) {
        // Only SeekBarItem positions match, which the cast in onBindViewHolder relies on.
        return items.get(position) instanceof SeekBarItem;
    }

    @Override
    public void onBindViewHolder(List<IDisplayableItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SeekBarItem seekBarItem = (SeekBarItem) items.get(position);
        viewHolder.update(seekBarItem);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public OnItemOperateListener mOnItemOperateListener;

        public TouchSeekBar mSeekBar;

        /**
         * Item from the latest update; the progress listener reads its id at callback time.
         */
        public SeekBarItem mItem;

        public ViewHolder(View itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);

            mOnItemOperateListener = onItemOperateListener;
            mSeekBar = itemView.findViewById(R.id.camera_ring_volume_seekBar);
            mSeekBar.setOnProgressChangedListener(new TouchSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(View seekBar, int progress) {
                    // Only the id and new value are passed on; the item's stored progress is left
                    // unchanged, so the next bind restores that stored value unless the listener
                    // updates the item.
                    mOnItemOperateListener.onProgressChanged(mItem.getId(), progress);
                }
            });
        }

        public void update(SeekBarItem item) {
            mItem = item;
            mSeekBar.setProgress(item.getProgress());
        }
    }
}
