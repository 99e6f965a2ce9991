/*
 * Renders SwitchItem rows as a titled switch with dividers that depend on the row's position, and
 * reports user toggles with the item's id. isForViewType picks SwitchItem positions,
 * onCreateViewHolder passes the shared listener into a new holder, and onBindViewHolder hands the
 * cast item to ViewHolder.update. The checked-change listener is attached once in the constructor
 * and reads the item stored by the last update, and update sets the switch through
 * setCheckedNoEvent rather than a plain setChecked.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SwitchItem;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.List;

import unnamed.AdapterDelegate;
import unnamed.ClickTracker;

public class SwitchItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    /**
     * Shared by every holder this delegate creates; when null, switch changes are only tracked.
     */
    public OnItemOperateListener mOnItemOperateListener;
    public LayoutInflater mInflater;

    public SwitchItemDelegate(Context context, OnItemOperateListener onItemOperateListener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = onItemOperateListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_switch, parent, false), mOnItemOperateListener);
    }

    @Override
    public boolean isForViewType(List<IDisplayableItem> items, int position) {
        // Only SwitchItem positions match, which the cast in onBindViewHolder relies on.
        return items.get(position) instanceof SwitchItem;
    }

    @Override
    public void onBindViewHolder(List<IDisplayableItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SwitchItem switchItem = (SwitchItem) items.get(position);
        viewHolder.update(switchItem);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public OnItemOperateListener mOnItemOperateListener;
        public View dividerStart;
        public View dividerMid;
        public View dividerEnd;
        public SwitchButton mSwitchButton;
        public TextView mTvTitle;
        /**
         * Item from the latest update; null before the first bind, which the listener checks.
         */
        public SwitchItem mSwitchItem;

        public ViewHolder(View itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);

            mOnItemOperateListener = onItemOperateListener;

            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);

            mTvTitle = itemView.findViewById(R.id.menu_list_title);

            mSwitchButton = itemView.findViewById(R.id.sb_switch);
            mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (null != mOnItemOperateListener && null != mSwitchItem) {
                        // Reports the state the switch now shows; mSwitchItem is not changed here,
                        // so its isOpen keeps the old value until the item is updated and bound
                        // again.
                        mOnItemOperateListener.onSwitched(mSwitchItem.getId(), isChecked);
                    }
                    // Tracking runs even when nothing was reported to the listener.
                    ClickTracker.trackClick(buttonView);
                }
            });
        }

        public void update(SwitchItem switchItem) {
            mSwitchItem = switchItem;

            // Dividers are reset first so a reused row drops those of an earlier item.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);

            switch (switchItem.getLocate()) {
                case START:
                    dividerStart.setVisibility(View.VISIBLE);
                    break;
                case MIDDLE:
                    dividerMid.setVisibility(View.VISIBLE);
                    break;
                // END shows the middle and end dividers together, and any locate not listed leaves
                // all three hidden.
                case END:
                    dividerMid.setVisibility(View.VISIBLE);
                    dividerEnd.setVisibility(View.VISIBLE);
                    break;
            }

            // The switch state is taken from isOpen on every bind, so a reused row shows this
            // item's state, not the last one's.
            mSwitchButton.setCheckedNoEvent(switchItem.isOpen());
            mTvTitle.setText(switchItem.getTitle());
        }
    }
}
