/*
 * Shows the share tip row for a HomeUIShareTip item, whose share icon is tinted from the current
 * theme and, when tapped, calls the presenter's onShareDevManagerClick before passing the view to
 * ClickTracker. Binding stays the inherited no-op, so all setup happens once when the holder is
 * created.
 */
package com.tuya.smart.homepage.device.list.base.delegate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.bean.HomeUIShareTip;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.theme.TyTheme;

import java.util.List;

import unnamed.ClickTracker;
import unnamed.ImageViewTintHelper;

public class NaShareTipDelegate extends NaTipDelegate {
    public NaShareTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.homepage_item_share;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(getLayoutResId(), parent, false);
        // Replaces the parent's plain holder so the icon can reach the presenter; the presenter is
        // read at creation, so it must already be set.
        return new ViewHolder(view, mPresenter);
    }

    @Override
    public boolean isForViewType(List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeUIShareTip;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivShare;

        public ViewHolder(View itemView, final HomePagePresenter mPresenter) {
            super(itemView);
            ivShare = itemView.findViewById(R.id.iv_share);
            // The tint uses the theme's N4 color with SRC_IN, so the icon keeps its shape and
            // alpha but all its pixels take that one color.
            ImageViewTintHelper.setImageTintList(ivShare, ColorStateList.valueOf(TyTheme.INSTANCE.B1().getN4()));
            ImageViewTintHelper.setImageTintMode(ivShare, PorterDuff.Mode.SRC_IN);
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onShareDevManagerClick();
                    ClickTracker.trackClick(v);
                }
            });
        }

    }
}
