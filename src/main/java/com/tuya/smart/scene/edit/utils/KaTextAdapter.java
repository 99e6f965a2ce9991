/*
 * Binds an array of strings to tappable text rows for the dialog content. A row whose text equals
 * currentItem gets a fixed highlight color, and the other rows get a color resource. A tap reports
 * the row position to the ItemClick set through setListener.
 */
package com.tuya.smart.scene.edit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import unnamed.ClickTracker;

/**
 * FamilyDialog CustomDialog的content项 适配器
 */
public class KaTextAdapter extends RecyclerView.Adapter<KaTextAdapter.TextViewHolder> {
    /**
     * A copy made in the constructor, so later changes to the caller's array do not reach the
     * list. The array must be non-null, because getItemCount reads its length.
     */
    public String[] items;
    public ItemClick itemClick;
    public Context mContext;
    /**
     * Treated as a color resource id when positive. Zero, the default from the two-argument
     * constructor, and -1 both select the default title color.
     */
    public int textColor;
    public boolean isFirstItemTopCorner = false;
    /**
     * Compared with TextUtils.equals, so every duplicate of this string is highlighted.
     */
    public String currentItem;

    public KaTextAdapter(String[] items, Context context) {
        this.items = items.clone();
        this.mContext = context;
    }

    public KaTextAdapter(String[] items, Context context,int textColor) {
        this(items,context);
        this.textColor = textColor;
    }

    public KaTextAdapter(String[] items, String currentItem, Context context,int textColor,boolean isFirstItemTopCorner) {
        this(items,context,textColor);
        this.isFirstItemTopCorner = isFirstItemTopCorner;
        this.currentItem = currentItem;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface ItemClick {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public void setListener(ItemClick itemClick) {
        this.itemClick = itemClick;

    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.mtv.setText(items[position]);
        if (TextUtils.equals(currentItem, items[position])) {
            // A fixed ARGB literal that ignores textColor.
            holder.mtv.setTextColor(Color.parseColor("#FFF59600"));
        } else {
            // For example, textColor -1 resolves R.color.uispecs_text_color_title, and a positive
            // value is looked up as a resource id.
            holder.mtv.setTextColor(mContext.getResources().getColor((textColor<=0? R.color.uispecs_text_color_title :textColor)));
        }
        // The description ends in the row position, so row 2 ends in "_2".
        holder.mtv.setContentDescription(mContext.getString(R.string.auto_test_dialog_confirm) + "_" + position);
        ViewUtil.preventRepeatedClick(holder.mtv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null && itemClick != null) {
                    // The position captured at bind time is the one reported. The lint suppression
                    // allows using the parameter inside this callback.
                    itemClick.onItemClick(position);
                }
                // Runs after the item callback, so the tracker records the click even when no
                // listener is set.
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's root layout parameters are not taken from the
        // RecyclerView.
        return new TextViewHolder(View.inflate(mContext, R.layout.uipsecs_item_family_dialog_content_text, null));
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView mtv;
        public View mDivider;

        public TextViewHolder(View itemView) {
            super(itemView);
            mtv = (TextView) itemView.findViewById(R.id.tv);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }
}
