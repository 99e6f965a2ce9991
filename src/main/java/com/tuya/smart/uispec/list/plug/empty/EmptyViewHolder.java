/*
 * Applies an EmptyBean's height and background to a spacer row's existing layout params.
 */
package com.tuya.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.utils.DensityUtil;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    public void update(Context context, EmptyBean emptyBean) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // A height of zero or less keeps whatever height the layout already has.
        if (emptyBean.getHeightDp() > 0) {
            int heightPx = DensityUtil.dip2px(context, emptyBean.getHeightDp());
            param.height = heightPx;
        }
        itemView.setLayoutParams(param);

        // The color value is passed as a resource id; 0 leaves the current background unchanged.
        if (emptyBean.getColor() != 0) {
            itemView.setBackgroundResource(emptyBean.getColor());
        }
    }
}
