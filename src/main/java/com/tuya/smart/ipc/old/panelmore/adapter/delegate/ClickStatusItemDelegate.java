/*
 * Renders CheckClickItem rows with a title, subtitle, optional trailing arrow and a three-state
 * check icon, and splits input into two actions: tapping the icon asks to check the item, tapping
 * the rest of the row reports a plain click. isForViewType selects CheckClickItem positions,
 * onCreateViewHolder passes the shared listener into a new holder, and onBindViewHolder hands the
 * cast item to ViewHolder.update. Both click listeners are attached once in the holder constructor
 * and read the item stored by the latest update, so they act on the current item when RecyclerView
 * reuses the view.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.utils.ViewUtils;

import java.util.List;

import unnamed.AdapterDelegate;
import unnamed.ClickTracker;

/**
 * 可以点击，并且带有选中状态的点点击delegate
 */
public class ClickStatusItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    public LayoutInflater mInflater;

    /**
     * When null, neither kind of tap is reported; taps are still tracked.
     */
    public OnItemOperateListener mOnItemOperateListener;

    public ClickStatusItemDelegate(Context context, OnItemOperateListener itemOperateListener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = itemOperateListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The holder looks up the icon, title, subtitle and three divider views in this layout and
        // uses them without null checks.
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_checkable_clickable, parent, false), mOnItemOperateListener);
    }

    @Override
    public boolean isForViewType(List<IDisplayableItem> items, int position) {
        // Only CheckClickItem positions match, which the cast in onBindViewHolder relies on.
        return items.get(position) instanceof CheckClickItem;
    }

    @Override
    public void onBindViewHolder(List<IDisplayableItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CheckClickItem checkClickItem = (CheckClickItem) items.get(position);
        viewHolder.update(checkClickItem);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public OnItemOperateListener mOnItemOperateListener;
        public View dividerStart;
        public View dividerMid;
        public View dividerEnd;
        public ImageView mIvCheck;
        public TextView mTvTitle;
        public TextView mTvSubTitle;
        /**
         * Item from the latest update; null before the first bind, which both listeners check.
         */
        public CheckClickItem mCheckClickItem;


        public ViewHolder(View itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);

            mOnItemOperateListener = onItemOperateListener;

            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);

            mIvCheck = itemView.findViewById(R.id.iv_checked);
            mTvTitle = itemView.findViewById(R.id.menu_list_title);
            mTvSubTitle = itemView.findViewById(R.id.menu_list_sub_title);

            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mCheckClickItem && null != mOnItemOperateListener) {
                        // Only an icon in the OFF state sends onChecked(id, true); tapping an ON
                        // icon sends nothing, so this control can select but never deselect, and
                        // the new state shows only after the item is updated and bound again.
                        if (mCheckClickItem.getCheckStatus() == CheckClickItem.CHECK_STATUS.OFF) {
                            mOnItemOperateListener.onChecked(mCheckClickItem.getId(), true);
                        }
                    }
                    ClickTracker.trackClick(v);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click is reported only for clickable items; a tap on the icon goes
                    // to the icon's own listener instead, because a clickable child takes the
                    // touch.
                    if (null != mCheckClickItem && mCheckClickItem.isClickable() && null != mOnItemOperateListener) {
                        mOnItemOperateListener.onClick(mCheckClickItem.getId());
                    }
                    ClickTracker.trackClick(v);

                }
            });
        }

        public void update(CheckClickItem checkClickItem) {
            mCheckClickItem = checkClickItem;

            // Dividers are reset first so a reused row drops those of its previous item before
            // this locate turns on its own.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);

            switch (checkClickItem.getLocate()) {
                case START:
                    dividerStart.setVisibility(View.VISIBLE);
                    break;
                case MIDDLE:
                    dividerMid.setVisibility(View.VISIBLE);
                    break;
                // END shows the middle and end dividers together.
                case END:
                    dividerMid.setVisibility(View.VISIBLE);
                    dividerEnd.setVisibility(View.VISIBLE);
                    break;
            }

            // 更新右侧箭头
            if (checkClickItem.isClickable() && checkClickItem.isShowArrow()) {
                //可以点击的时候，显示右侧箭头
                Drawable arrowDrawable = AppUtils.getContext().getResources().getDrawable(R.drawable.arrow_more);
                // The arrow needs both isClickable and isShowArrow, e.g. a clickable item with
                // isShowArrow false gets none; the else branch clears it so a reused row loses an
                // earlier arrow.
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
            } else {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // 更新checkbox状态
            switch (checkClickItem.getCheckStatus()) {
                // NONE removes the icon; ON and OFF both show it and differ only in its selected
                // flag, while the click listener reads the item's status rather than this flag.
                case NONE:
                    ViewUtils.setViewGone(mIvCheck);
                    break;
                case ON:
                    ViewUtils.setViewVisible(mIvCheck);
                    mIvCheck.setSelected(true);
                    break;
                case OFF:
                    ViewUtils.setViewVisible(mIvCheck);
                    mIvCheck.setSelected(false);
                    break;
            }

            // Both texts are replaced on every bind so nothing carries over from an earlier item.
            mTvTitle.setText(checkClickItem.getTitle());
            mTvSubTitle.setText(checkClickItem.getSubTitle());
        }
    }
}
