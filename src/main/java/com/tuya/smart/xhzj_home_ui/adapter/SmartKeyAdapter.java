/*
 * Feeds a RecyclerView from the adapter's own list. setData replaces the contents and refreshes
 * every row. onBindViewHolder shows each key's device name and passes a tap on that key to the
 * listener.
 */
package com.tuya.smart.xhzj_home_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of frequently used door keys on the smart pass page; tapping a key opens its door.
 */
public class SmartKeyAdapter extends RecyclerView.Adapter<SmartKeyAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(SmartKeyListBean.SmartKeyBean bean);
    }

    public Context mContext;
    /**
     * Owned by the adapter: setData copies into it, so later changes to the caller's list do not
     * show until setData is called again.
     */
    public List<SmartKeyListBean.SmartKeyBean> mData = new ArrayList<>();
    public OnItemClickListener mListener;

    public SmartKeyAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<SmartKeyListBean.SmartKeyBean> data) {
        mData.clear();
        // A null list simply empties the row.
        if (data != null) {
            mData.addAll(data);
        }
        // Refreshes every row, because no finer change is tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_smart_key, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SmartKeyListBean.SmartKeyBean bean = mData.get(position);
        holder.tvName.setText(bean.getDeviceName());
        // The listener is set again on each bind, so a reused view reports the key it now shows
        // rather than its earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener is called are dropped.
                if (mListener != null) {
                    mListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout must hold a TextView with id tv_key_name. Otherwise tvName is null
            // and binding fails.
            tvName = itemView.findViewById(R.id.tv_key_name);
        }
    }
}
