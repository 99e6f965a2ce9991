/*
 * Shows a list of text rows in a RecyclerView, each with an animated check box, and lets the user
 * toggle each row independently. Labels come from items and the checked state from checkItems,
 * which sits at the same index. A tap flips the Boolean in that shared list and rebinds just that
 * row, so the list always holds the current choices and a caller reads them back through
 * getCheckItems.
 */
package com.tuya.smart.activator.ui.body.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.ui.body.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.List;

import unnamed.ClickTracker;

public class ContentChoiceViewAdapter extends RecyclerView.Adapter<ContentChoiceViewAdapter.ContentChoiceViewHolder> {
    public Context mContext;
    public List<String> items;
    /**
     * Must have at least as many entries as items and contain no nulls. Binding reads one entry
     * per row and unboxes it, so a short list or a null entry fails while binding.
     */
    public List<Boolean> checkItems;
    public ContentChoiceViewAdapter(List<String> items,List<Boolean> checkItems,Context mContext){
        this.items = items;
        this.checkItems = checkItems;
        this.mContext = mContext;
    }
    /**
     * Returns the adapter's own list object, not a snapshot, so it reflects every toggle made so
     * far.
     */
    public List<Boolean> getCheckItems() {
        return checkItems;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ContentChoiceViewHolder holder, int adapterPosition) {
        // The check box ignores taps so that only the row container's listener changes the state
        // and the list stays the one source of truth.
        holder.mCheckBox.setClickable(false);
        holder.mTv.setText(items.get(adapterPosition));
        holder.mTv.getLineCount();
        holder.mTv.setGravity(Gravity.LEFT|Gravity.CENTER);
        // Checked rows use the title colour and unchecked rows the description colour, so the text
        // tint follows the state on every rebind.
        if(checkItems.get(adapterPosition)){
            holder.mCheckBox.setChecked(true,true);
            holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
        }else{
            holder.mCheckBox.setChecked(false,true);
            holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_desc));
        }
        holder.mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored value, for example false becomes true, and notifyItemChanged
                // rebinds only this row, which redraws the check box and text colour from the
                // list.
                Boolean clicked = checkItems.get(adapterPosition);
                checkItems.set(adapterPosition,!clicked);
                notifyItemChanged(adapterPosition);
                ClickTracker.trackClick(v);
            }
        });
    }

    @NonNull
    @Override
    public ContentChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with no parent, so the row's root layout parameters from the XML are not
        // applied against the RecyclerView.
        return new ContentChoiceViewHolder(View.inflate(mContext,R.layout.activator_item_family_dialog_content_single_choice,null));
    }

    public static class ContentChoiceViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout mRl;
        public TextView mTv;
        public CheckBoxWithAnim mCheckBox;
        public ContentChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            mRl = itemView.findViewById(R.id.rlContainer);
            mTv = itemView.findViewById(R.id.tv);
            mCheckBox = itemView.findViewById(R.id.checkbox);
        }
    }

}
