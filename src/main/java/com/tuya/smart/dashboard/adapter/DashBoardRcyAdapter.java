/*
 * Feeds the dashboard's RecyclerView with one plain TextView per reading. updateData replaces the
 * adapter's own list and redraws every row. A tap is handed to the OnRecyclerViewListener, if one
 * is set, with the holder's current position.
 */
package com.tuya.smart.dashboard.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.dashboard.bean.DashBoardBean;

import java.util.ArrayList;
import java.util.List;

/** The indoor readings on the dashboard: value with unit over the reading's name; a tap opens the details. */
public class DashBoardRcyAdapter extends RecyclerView.Adapter<DashBoardRcyAdapter.ItemHolder> {

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
    }

    private final Activity mActivity;
    /**
     * The adapter's own list, filled by copying in updateData, so later changes to the caller's
     * list do not reach the rows.
     */
    private final List<DashBoardBean> mData = new ArrayList<>();
    private OnRecyclerViewListener mListener;

    public DashBoardRcyAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        mListener = listener;
    }

    public void updateData(List<DashBoardBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row view is built in code rather than inflated, which is what lets ItemHolder cast
        // itemView to TextView.
        TextView view = new TextView(mActivity);
        view.setPadding(24, 8, 24, 8);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        DashBoardBean bean = mData.get(position);
        // Value and unit come first, then the name on a second line, e.g. "23°C\nTemperature"; a
        // null unit adds nothing.
        holder.text.setText(bean.getValue() + (bean.getUnit() == null ? "" : bean.getUnit()) + "\n" + bean.getName());
        holder.text.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read when the tap happens, not when the row was bound, so it
                // follows later moves; it can be RecyclerView.NO_POSITION (-1) while a layout is
                // pending.
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds only because onCreateViewHolder creates nothing but TextViews.
            text = (TextView) itemView;
        }
    }
}
