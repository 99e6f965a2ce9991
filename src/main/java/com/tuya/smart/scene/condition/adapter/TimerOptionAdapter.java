/*
 * Binds one row per entry of mOptionList and checks a row when the matching character of mOption
 * is '1'. setOptionList replaces both at once. Row clicks go to the listener with the row's
 * current position.
 */
package com.tuya.smart.scene.condition.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * The week days of a repeat option ("0111110", Sunday first), each with its check box; the row's tag is its
 * check box.
 */
public class TimerOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public final List<Integer> mOptionList = new ArrayList<>();
    public String mOption = "0000000";
    public OnItemClickListener mListener;

    public void setOptionList(ArrayList<Integer> optionList, String option) {
        mOptionList.clear();
        mOptionList.addAll(optionList);
        // mOption needs at least one character per list entry, or charAt throws while binding; the
        // default has seven.
        mOption = option;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_timer_option, parent, false);
        // Keeps the check box in the row's tag, so binding does not need findViewById.
        row.setTag(row.findViewById(R.id.cb_option));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CheckBoxWithAnim check = (CheckBoxWithAnim) holder.itemView.getTag();
        check.setText(mOptionList.get(position));
        // For example, with "0111110" rows 1 to 5 are checked and rows 0 and 6 are not.
        check.setChecked(mOption.charAt(position) == '1', false);
        // Reads the adapter position at click time rather than the bound one, so it stays right
        // after rows shift.
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mOptionList.size();
    }
}
