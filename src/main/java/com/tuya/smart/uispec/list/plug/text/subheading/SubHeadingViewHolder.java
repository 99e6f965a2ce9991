package com.tuya.smart.uispec.list.plug.text.subheading;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.utils.DensityUtil;

public class SubHeadingViewHolder extends RecyclerView.ViewHolder {
    public SubHeadingViewHolder(View itemView) {
        super(itemView);
    }
    public void update(Context context, SubHeadingTextBean itemBean){

        // Text is set only when the inflated root is itself a TextView.
        if (itemView instanceof TextView) {
            ((TextView)itemView).setText(itemBean.getText());
            // Padding changes only when top or bottom is nonzero. Left, top and bottom are converted
            // from dp to px, and right becomes 0.
            if (itemBean.getBottomPadding() != 0 || itemBean.getTopPadding() != 0) {
                ((TextView)itemView).setPadding(DensityUtil.dip2px(context, itemBean.getLeftPadding()),
                        DensityUtil.dip2px(context, itemBean.getTopPadding()), 0,
                        DensityUtil.dip2px(context, itemBean.getBottomPadding()));
            }
        }
    }
}
