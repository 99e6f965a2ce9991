/*
 * Shows an array of strings as a single-choice list, each row with an animated checkbox. The
 * selection is kept twice: `checkItem` holds the chosen index and `checkItems` holds a flag per
 * row. A row click moves the flag and rebinds all rows, and `getCheckItem` returns the index that
 * is current at that moment.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import unnamed.ClickTracker;

public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.ChooseTimeViewHolder> {

    public Context mContext;
    public String[] mData;
    public int checkItem=-1;
    public boolean[] checkItems;

    /**
     * The checked index may be -1 or out of range, and then every flag is false. For example,
     * three strings with `checkItem` 1 give {false, true, false}.
     */
    public ChooseTimeAdapter(Context context,String[] mData,int checkItem){
        this.mContext = context;
        this.mData = mData;
        this.checkItem = checkItem;
        checkItems = new boolean[mData.length];
        for (int i = 0; i < mData.length; i++) {
            if (i == checkItem) {
                checkItems[i] = true;
            } else {
                checkItems[i] = false;
            }
        }
    }

    public int getCheckItem(){
        return checkItem;
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    @Override
    public void onBindViewHolder(final ChooseTimeViewHolder holder, final int position) {
        // The checkbox does not take taps itself, so selection only changes through the row click
        // listener below.
        holder.checkbox.setClickable(false);
        holder.title.setText(mData[position]);
        // Reset first because view holders are recycled. Only the row whose flag is set is checked
        // again, with animation.
        holder.checkbox.setChecked(false);
        if (checkItems[position]) {
            holder.checkbox.setChecked(true, true);
        }
        ViewUtil.preventRepeatedClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing, so the selection cannot
                // be cleared by tapping it again.
                if (checkItem != position && checkItems.length > position) {
                    // Guards the initial -1 (or an out-of-range index) before clearing the old
                    // flag.
                    if (checkItem >= 0 && checkItem < checkItems.length) {
                        checkItems[checkItem] = false;
                    }
                    checkItems[position] = true;
                    // Rebinding reads `checkItems`, not `checkItem`, so updating the index right
                    // after still gives the correct display.
                    notifyDataSetChanged();
                    checkItem = position;
                }
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public ChooseTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChooseTimeViewHolder(View.inflate(mContext, R.layout.scene_item_choose_time,null));
    }

    public class ChooseTimeViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public CheckBoxWithAnim checkbox;

        public ChooseTimeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }
}
