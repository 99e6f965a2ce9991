/*
 * Shows the empty-home tip row for a HomeUIEmpty item, with an add-device button whose visibility
 * and tip text depend on the user's role in the current home. The holder tints the button from a
 * saved theme color and sends taps to the presenter it receives at creation, so setPresenter must
 * run before the first holder is made.
 */
package com.tuya.smart.homepage.device.list.base.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.bean.HomeUIEmpty;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

import unnamed.ClickTracker;

public class NaEmptyTipDelegate extends NaTipDelegate {
    /**
     * Preference key for a color string handed to Color.parseColor, so a stored value must be in a
     * form that method accepts, such as #RRGGBB.
     */
    public final static String COMMON_THEME_COLOR = "common_theme_color";

    public NaEmptyTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.homepage_item_empty;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(getLayoutResId(), parent, false);
        // Replaces the parent's plain holder so the button can reach the presenter; the current
        // mPresenter is captured here, so a later setPresenter does not reach holders already
        // made.
        return new ViewHolder(view, mPresenter);
    }

    @Override
    public boolean isForViewType(List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeUIEmpty;
    }

    @Override
    public void onBindViewHolder(List<IHomeUIItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(items, position, holder, payloads);
        ViewHolder viewHolder = (ViewHolder)holder;
        // Both views are reset first because a recycled holder may still show the state set for a
        // role of -1 or 0.
        viewHolder.tvAddDevice.setVisibility(View.VISIBLE);
        viewHolder.tvNoDevices.setText(R.string.ty_home_tip_add_device);
        int myRole = mPresenter.getCurrentHomeRole();
        // Roles -1 and 0 get the plain empty tip and no add button; any other value, such as 1,
        // keeps the add prompt.
        if (myRole == -1 || myRole == 0) {
            viewHolder.tvNoDevices.setText(R.string.ty_home_empty_tip);
            viewHolder.tvAddDevice.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNoDevices;
        public TextView tvAddDevice;

        public ViewHolder(View itemView, final HomePagePresenter mPresenter) {
            super(itemView);
            tvAddDevice = itemView.findViewById(R.id.tv_add_device);
            tvNoDevices = itemView.findViewById(R.id.tv_no_devices);
            String color = PreferencesUtil.getString(COMMON_THEME_COLOR);
            if (!TextUtils.isEmpty(color)) {
                // Reuses the button's background, which must be a GradientDrawable, recoloring it
                // and giving it a 27dp corner radius converted to pixels.
                GradientDrawable myGrad = (GradientDrawable) tvAddDevice.getBackground();
                myGrad.setColor(Color.parseColor(color));
                myGrad.setCornerRadius(DensityUtil.dip2px(itemView.getContext(), 27));
                tvAddDevice.setBackground(myGrad);
            }
            tvAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onAddDeviceClick();
                    ClickTracker.trackClick(v);
                }
            });
        }

    }
}
