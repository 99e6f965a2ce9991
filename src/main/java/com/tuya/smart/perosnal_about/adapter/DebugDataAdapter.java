/*
 * RecyclerView adapter that shows DebugItem rows as a head (title) and a body (content text) and
 * reports taps on either part to a DebugDataClickListen. The adapter keeps its own list, which
 * setDataList replaces whole and redraws; the activity calls it each time the shown level changes.
 */
package com.tuya.smart.perosnal_about.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.personal.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;
import unnamed.DebugUtil;

public class DebugDataAdapter extends RecyclerView.Adapter<DebugDataAdapter.DebugDataViewHolder> {

    public Context context;
    public final LayoutInflater mLayoutInflater;
    public List<DebugUtil.DebugItem> dataList;
    public DebugDataClickListen listen;

    /**
     * onClickHead fires for taps on the title view and onClickBody for taps on the content view,
     * each with the item and its adapter position.
     */
    public interface DebugDataClickListen {
        void onClickHead(View v, DebugUtil.DebugItem item, int position);

        void onClickBody(View v, DebugUtil.DebugItem item, int position);
    }

    public DebugDataAdapter(Context context, DebugDataClickListen listen) {
        this.context = context;
        dataList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
        this.listen = listen;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Copies the item references into the adapter's own list, so the caller's list can change
     * later without affecting the display; edits to a shared item's fields show only after the
     * next refresh.
     */
    public void setDataList(List<DebugUtil.DebugItem> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public static class DebugDataViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvHead;
        public final TextView tvBody;

        public DebugDataViewHolder(View itemView) {
            super(itemView);
            tvHead = itemView.findViewById(R.id.tv_item_head);
            tvBody = itemView.findViewById(R.id.tv_item_body);
        }

        public void bindData(DebugUtil.DebugItem item) {
            tvHead.setText(item.title);
            // Null content is shown as the text NULL rather than an empty body.
            if (item.content != null) {
                tvBody.setText(item.content.toString());
            } else {
                tvBody.setText("NULL");
            }
        }

    }

    @Override
    public void onBindViewHolder(DebugDataViewHolder holder, int position) {

        holder.bindData(dataList.get(position));
        // Listeners are reset on every bind and capture the bind-time position;
        // notifyDataSetChanged rebinds all rows, so positions stay in step with dataList. The
        // listener is optional, but the click is tracked either way.
        holder.tvHead.setOnClickListener(v -> {
            if (listen != null) {
                listen.onClickHead(v, dataList.get(position), position);
            }
            ClickTracker.trackClick(v);
        });
        holder.tvBody.setOnClickListener(v -> {
            if (listen != null) {
                listen.onClickBody(v, dataList.get(position), position);
            }
            ClickTracker.trackClick(v);
        });
    }

    @Override
    public DebugDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DebugDataViewHolder(mLayoutInflater.inflate(R.layout.adapter_debug_data, parent, false));
    }
}
