/*
 * Shows a list of ChooseFamilyView entries as tag-style text views, highlighting each entry whose
 * isSelected flag is set. The adapter only displays and reports taps: it passes the tapped
 * position to an optional listener and leaves selection changes to the caller, who then supplies
 * new data through setData so the rows redraw.
 */
package com.tuya.smart.activator.ui.kit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.ui.kit.R;
import com.tuya.smart.activator.ui.kit.viewutil.ChooseFamilyView;
import com.tuya.smart.theme.TyTheme;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import unnamed.ClickTracker;

public class BindRoomItemAdapter extends RecyclerView.Adapter<BindRoomItemAdapter.ViewHolder> {

    /**
     * Read by position during binding. It is replaced, not copied, by setData.
     */
    public List<ChooseFamilyView.Entry> mDataList;
    public Context mContext;
    public OnItemClickListener onItemClickListener;

    public BindRoomItemAdapter(Context context, List<ChooseFamilyView.Entry> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Swaps in the new list reference and rebinds every row, so changed selection flags show up
     * after this call.
     */
    public void setData(List<ChooseFamilyView.Entry> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        holder.tvTag.setText(mDataList.get(position).getDesc());
        // Selected entries get the second shape and the M1 theme colour, and the rest get the
        // plain shape and the B6 grey, so each bind resets both the background and the colour.
        if(mDataList.get(position).isSelected()){
            holder.tvTag.setBackgroundResource(R.drawable.config_text_view_shape2);
            holder.tvTag.setTextColor(TyTheme.INSTANCE.M1().getN1());
        }else{
            holder.tvTag.setBackgroundResource(R.drawable.config_text_view_shape);
            holder.tvTag.setTextColor(TyTheme.INSTANCE.B6().getN3());
        }
        // Only the bound position is reported, and nothing happens when no listener is set. The
        // tap is tracked either way.
        holder.tvTag.setOnClickListener(v -> {
            if(onItemClickListener!=null){
                onItemClickListener.onItemClick(position);
            }
            ClickTracker.trackClick(v);
        });
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item XML's root layout parameters are not applied.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_text_view_item, null));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter. It only caches the single text
     * view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTag;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tvTag);
        }
    }
}
