package com.tuya.smart.camera.uiview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.camera.uiview.adapter.item.TitleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the rows of a camera settings list: section titles, gaps, switches and rows with a value
 * (a check mark for choices, an arrow for rows that open something). Taps, switches and checks go
 * to the listener with the row's id.
 */
public class CameraListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemOperateListener {
        void onItemClick(String id);

        void onSwitched(String id, boolean isChecked);

        void onChecked(String id, boolean isChecked);
    }

    private static final int TYPE_SPACE = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_SWITCH = 2;
    private static final int TYPE_ROW = 3;

    private final Context mContext;
    private final OnItemOperateListener mListener;
    private final List<IDisplayableItem> mItems = new ArrayList<>();

    public CameraListAdapter(Context context, OnItemOperateListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setItems(List<IDisplayableItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        IDisplayableItem item = mItems.get(position);
        if (item instanceof TitleItem) return TYPE_TITLE;
        if (item instanceof SwitchItem) return TYPE_SWITCH;
        if (item instanceof NormaItem) return TYPE_ROW;
        return TYPE_SPACE;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), dp(viewType == TYPE_SPACE ? 4 : 12), dp(16), dp(viewType == TYPE_SPACE ? 4 : 12));
        TextView title = new TextView(mContext);
        title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(title);
        if (viewType == TYPE_TITLE) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (viewType == TYPE_SWITCH) {
            row.addView(new Switch(mContext));
        } else if (viewType == TYPE_ROW) {
            row.addView(new TextView(mContext));
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final IDisplayableItem item = mItems.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        TextView title = (TextView) row.getChildAt(0);
        row.setOnClickListener(null);
        if (item instanceof TitleItem) {
            title.setText(((TitleItem) item).getTitle());
        } else if (item instanceof SwitchItem) {
            SwitchItem switchItem = (SwitchItem) item;
            title.setText(switchItem.getTitle());
            Switch toggle = (Switch) row.getChildAt(1);
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(switchItem.isChecked());
            toggle.setOnCheckedChangeListener((button, isChecked) -> mListener.onSwitched(item.getId(), isChecked));
        } else if (item instanceof CheckClickItem) {
            final CheckClickItem checkItem = (CheckClickItem) item;
            title.setText(checkItem.getTitle());
            TextView value = (TextView) row.getChildAt(1);
            String text = checkItem.getValue() == null ? "" : checkItem.getValue();
            if (checkItem.getCheckStatus() == CheckClickItem.CHECK_STATUS.CHECK) {
                text = "\u2713";
            } else if (checkItem.showArrow) {
                text = text + " \u203A";
            }
            value.setText(text);
            if (checkItem.isClickable()) {
                row.setOnClickListener(v -> {
                    if (checkItem.getCheckStatus() == CheckClickItem.CHECK_STATUS.NONE) {
                        mListener.onItemClick(item.getId());
                    } else {
                        mListener.onChecked(item.getId(), true);
                    }
                });
            }
        } else if (item instanceof NormaItem) {
            title.setText(((NormaItem) item).getTitle());
        } else {
            title.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
