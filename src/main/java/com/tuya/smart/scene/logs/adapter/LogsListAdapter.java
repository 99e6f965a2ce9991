package com.tuya.smart.scene.logs.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.logs.adapter.holder.DayViewHolder;
import com.tuya.smart.scene.logs.adapter.holder.LogReportViewHolder;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene log list: a header for each day (type 0) and the runs of that day (type 1) under it.
 */
public class LogsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_DAY = 0;
    public static final int TYPE_LOG = 1;

    /** A failed or partly failed run was tapped: show its details. */
    public interface OnItemClickListener {
        void onClickCheckLogDetail(LogStatusBean bean);
    }

    public final List<LogStatusBean> mData = new ArrayList<>();
    public final OnItemClickListener mListener;

    public LogsListAdapter(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<LogStatusBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_DAY ? DayViewHolder.create(parent) : LogReportViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogStatusBean bean = mData.get(position);
        if (holder instanceof DayViewHolder) {
            ((DayViewHolder) holder).bindView(bean);
        } else {
            // the line under a run is hidden before the next day's header
            boolean last = position == mData.size() - 1 || mData.get(position + 1).getType() == TYPE_DAY;
            ((LogReportViewHolder) holder).bindView(bean, last, mListener);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
