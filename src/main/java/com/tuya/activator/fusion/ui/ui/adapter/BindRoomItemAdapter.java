/*
 * RecyclerView adapter that shows ChooseFamilyView entries as tag-style text views, drawing
 * selected entries with one background and theme color and the rest with another. Taps only report
 * the position to an optional OnItemClickListener; the adapter never changes selection itself, so
 * the caller updates the entries and calls setData to redraw.
 */
package com.tuya.activator.fusion.ui.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.activator.fusion.ui.R;
import com.tuya.smart.activator.ui.kit.viewutil.ChooseFamilyView;
import com.tuya.smart.theme.TyTheme;

import java.util.List;

import unnamed.ClickTracker;

public class BindRoomItemAdapter extends RecyclerView.Adapter<BindRoomItemAdapter.ViewHolder> {
    public Context mContext;
    public List<ChooseFamilyView.Entry> mDataList;
    public OnItemClickListener onItemClickListener;

    public BindRoomItemAdapter(Context mContext, List<ChooseFamilyView.Entry> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since the count reads its size directly.
        return mDataList.size();
    }

    /**
     * Keeps the given list reference rather than a copy and rebinds every row.
     */
    public void setData(List<ChooseFamilyView.Entry> stringList) {
        this.mDataList = stringList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public BindRoomItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activator_fusion_config_item_text_view, null);
        return new BindRoomItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BindRoomItemAdapter.ViewHolder holder, int position) {
        holder.tvTag.setText(mDataList.get(position).getDesc());
        // Selected entries get the second shape with theme M1 N1 text, others the first shape with
        // B6 N3 text.
        if (mDataList.get(position).isSelected()) {
            holder.tvTag.setBackgroundResource(R.drawable.config_bind_text_view_shape2);
            holder.tvTag.setTextColor(TyTheme.INSTANCE.M1().getN1());
        } else {
            holder.tvTag.setBackgroundResource(R.drawable.config_bind_text_view_shape);
            holder.tvTag.setTextColor(TyTheme.INSTANCE.B6().getN3());
        }
        // The listener is reset on every bind with that bind's position, and setData rebinds all
        // rows; with no listener set, the click is still tracked.
        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
                ClickTracker.trackClick(v);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTag =  itemView.findViewById(R.id.tvTag);
        }
    }
}
