/*
 * Row delegate for ButtonMessageItem. It shows a title and subtitle, an optional arrow, dividers
 * chosen by the row's place in a group, and a status view. A tap on the row calls onClick only
 * when the item is clickable. A tap on the status view calls onChecked(id, true) only while the
 * status is OFF, so it can switch on but never off. update stores the bound item that both click
 * listeners read.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonMessageItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.utils.ViewUtils;

import java.util.List;

import unnamed.AdapterDelegate;
import unnamed.ClickTracker;

public class ButtonMessageDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    public LayoutInflater mInflater;
    public OnItemOperateListener mOnItemOperateListener;

    public ButtonMessageDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout must provide all six view ids looked up in the holder, or the holder fails
        // when it touches them.
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_message_clickable, parent, false), mOnItemOperateListener);
    }

    @Override
    public boolean isForViewType(List<IDisplayableItem> items, int position) {
        return items.get(position) instanceof ButtonMessageItem;
    }

    @Override
    public void onBindViewHolder(List<IDisplayableItem> dataSource, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ViewHolder clickViewHolder = (ViewHolder) holder;
        ButtonMessageItem item = (ButtonMessageItem) dataSource.get(position);
        clickViewHolder.update(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View dividerStart;
        public View dividerMid;
        public View dividerEnd;
        public TextView mTvTitle;
        public TextView mTvSubTitle;
        /**
         * A TextView despite its name; its selected state shows ON.
         */
        public TextView mIvCheck;
        public OnItemOperateListener mOnItemOperateListener;
        public ButtonMessageItem mbtnMessageitem;

        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            this.mOnItemOperateListener = listener;
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);
            mIvCheck = itemView.findViewById(R.id.menu_tv_status);
            mTvTitle = itemView.findViewById(R.id.menu_list_title);
            mTvSubTitle = itemView.findViewById(R.id.menu_list_sub_title);
            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing changes locally on tap; the status view only looks different after
                    // the list is rebound with an updated item. Taps while ON or NONE send
                    // nothing.
                    if (mbtnMessageitem != null) {
                        if (mOnItemOperateListener != null && mbtnMessageitem.getCheckStatus() == ButtonMessageItem.CHECK_STATUS.OFF) {
                            mOnItemOperateListener.onChecked(mbtnMessageitem.getId(), true);
                        }
                    }
                    ClickTracker.trackClick(view);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Non-clickable rows still record the tap with ClickTracker but send no event.
                    if (mbtnMessageitem != null && mbtnMessageitem.isClickable() && mOnItemOperateListener != null) {
                        mOnItemOperateListener.onClick(mbtnMessageitem.getId());
                    }
                    ClickTracker.trackClick(view);
                }
            });
        }

        public void update(ButtonMessageItem item) {
            mbtnMessageitem = item;
            // All dividers are hidden first because holders are recycled, so a divider left from
            // an earlier item cannot stay visible. START then shows only the start divider, and
            // END shows the middle and end dividers. Any other locate value leaves all three
            // hidden.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);
            switch (item.getLocate()) {
                case START:
                    dividerStart.setVisibility(View.VISIBLE);
                    break;
                case MIDDLE:
                    dividerMid.setVisibility(View.VISIBLE);
                    break;
                case END:
                    dividerMid.setVisibility(View.VISIBLE);
                    dividerEnd.setVisibility(View.VISIBLE);
                    break;
            }
            // The arrow needs both clickable and showArrow. Otherwise it is cleared explicitly so
            // a recycled row loses it.
            if (item.isClickable() && item.isShowArrow()) {
                Drawable drawable = AppUtils.getContext().getResources().getDrawable(R.drawable.arrow_more);
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // NONE removes the status view from the layout. OFF shows it unselected, so it can be
            // tapped.
            switch (item.getCheckStatus()) {
                case NONE:
                    ViewUtils.setViewGone(mIvCheck);
                    break;
                // ON shows the view as selected; tapping it sends no event.
                case ON:
                    ViewUtils.setViewVisible(mIvCheck);
                    mIvCheck.setSelected(true);
                    break;
                case OFF:
                    ViewUtils.setViewVisible(mIvCheck);
                    mIvCheck.setSelected(false);
                    break;
            }
            //更新文字
            mTvTitle.setText(item.getTitle());
            // Both texts are set on every bind, so recycled rows never keep old text.
            mTvSubTitle.setText(item.getSubTitle());
        }
    }
}
