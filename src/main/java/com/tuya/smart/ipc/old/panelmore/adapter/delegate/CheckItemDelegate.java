/*
 * Renders rows that hold a CheckItem as a titled row with a check mark and dividers that depend on
 * the row's position in its group, and reports a tap as a request to toggle the check.
 * isForViewType claims CheckItem positions, onCreateViewHolder inflates the checkable row and
 * gives it the shared listener, and onBindViewHolder casts the item and passes it to
 * ViewHolder.update. The holder keeps the last bound item, so the click listener, attached once at
 * creation, acts on whichever item the reused view currently shows.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.utils.ViewUtils;

import java.util.List;

import unnamed.AdapterDelegate;
import unnamed.ClickTracker;

public class CheckItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    /**
     * Shared by every holder this delegate creates; when null, taps are only tracked.
     */
    public OnItemOperateListener mOnItemOperateListener;
    public LayoutInflater mInflater;

    public CheckItemDelegate(Context context, OnItemOperateListener onItemOperateListener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = onItemOperateListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot lets RecyclerView add the view itself while the parent
        // still supplies its layout params.
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_checkable, parent, false), mOnItemOperateListener);
    }

    @Override
    public boolean isForViewType(List<IDisplayableItem> items, int position) {
        // Only CheckItem positions match, and the cast in onBindViewHolder depends on that.
        return items.get(position) instanceof CheckItem;
    }

    @Override
    public void onBindViewHolder(List<IDisplayableItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CheckItem checkItem = (CheckItem) items.get(position);
        viewHolder.update(checkItem);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public OnItemOperateListener mOnItemOperateListener;
        public View dividerStart;
        public View dividerMid;
        public View dividerEnd;
        public ImageView mIvChecked;
        public TextView mTvTitle;
        /**
         * Item from the latest update; it is null before the first bind, which the click listener
         * checks.
         */
        public CheckItem mCheckItem;

        public ViewHolder(View itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);

            mOnItemOperateListener = onItemOperateListener;

            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);

            mTvTitle = itemView.findViewById(R.id.menu_list_title);

            mIvChecked = itemView.findViewById(R.id.iv_checked);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemOperateListener && null != mCheckItem) {
                        // Sends the opposite of the bound state, e.g. a row showing checked
                        // reports false; the row itself is not changed here, so the mark moves
                        // only when the item is updated and bound again.
                        mOnItemOperateListener.onChecked(mCheckItem.getId(), !mCheckItem.isChecked());
                    }
                    ClickTracker.trackClick(v);
                }
            });
        }

        public void update(CheckItem checkItem) {
            mCheckItem = checkItem;

            // All three dividers are hidden first because a reused holder may still show those of
            // an earlier item; the switch then turns on only the ones for this locate.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);

            switch (checkItem.getLocate()) {
                case START:
                    dividerStart.setVisibility(View.VISIBLE);
                    break;
                case MIDDLE:
                    dividerMid.setVisibility(View.VISIBLE);
                    break;
                // END shows both the middle and end dividers, and any locate not listed leaves all
                // three hidden.
                case END:
                    dividerMid.setVisibility(View.VISIBLE);
                    dividerEnd.setVisibility(View.VISIBLE);
                    break;
            }

            // The mark is set on every bind, so a reused row never keeps the check of a previous
            // item.
            if (checkItem.isChecked()) {
                ViewUtils.setViewVisible(mIvChecked);
            } else {
                ViewUtils.setViewInvisible(mIvChecked);
            }

            mTvTitle.setText(checkItem.getTitle());
        }
    }
}
