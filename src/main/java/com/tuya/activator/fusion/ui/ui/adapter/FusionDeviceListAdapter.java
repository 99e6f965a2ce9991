/*
 * Shows a list of devices as cards, each with an icon, a name and a shadowed background. Items
 * come in through setData, which swaps the whole content only when it gets a non-empty list and
 * then refreshes every row. Each card is filled from the item at its position whenever it is
 * bound.
 */
package com.tuya.activator.fusion.ui.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.activator.fusion.sdk.bean.DeviceListBean;
import com.tuya.activator.fusion.ui.R;
import com.tuya.smart.uispecs.component.ShadowDrawable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContextColorResolver;

public class FusionDeviceListAdapter extends RecyclerView.Adapter<FusionDeviceListAdapter.FusionDeviceListViewHolder> {
    /**
     * The adapter owns this list. setData copies the items into it and does not keep the caller's
     * list.
     */
    public List<DeviceListBean.DeviceBean> mDeviceList;
    public final LayoutInflater mLayoutInflater;
    public Context mContext;

    public FusionDeviceListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDeviceList = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    /**
     * Null or empty input leaves the current list unchanged. Otherwise the old items are replaced
     * by the new ones and the whole list is reported as changed.
     */
    public void setData(List<DeviceListBean.DeviceBean> deviceList) {
        // For example, passing an empty list after three devices were shown keeps those three rows
        // on screen.
        if (null == deviceList || deviceList.size() == 0)
            return;
        mDeviceList.clear();
        mDeviceList.addAll(deviceList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final FusionDeviceListViewHolder holder, int position) {
        DeviceListBean.DeviceBean deviceBean = mDeviceList.get(position);

        // The icon string goes straight to the image view, and the name goes straight to its text.
        holder.iv_device.setImageURI(deviceBean.getIcon());
        holder.tv_device.setText(deviceBean.getName());

        // The shadow background is rebuilt on every bind from theme colour and dimension
        // resources, so each recycled card gets the same look.
        ShadowDrawable.setShadowDrawable(holder.itemView, ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3),
                mContext.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextColorResolver.getColor(mContext, R.color.fusion_shadow_color),
                mContext.getResources().getDimensionPixelOffset(R.dimen.mg_4),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                mContext.getResources().getDimensionPixelOffset(R.dimen.mg_1));
    }

    @Override
    public FusionDeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, because RecyclerView attaches
        // it itself.
        return new FusionDeviceListViewHolder(mLayoutInflater.inflate(R.layout.activator_device_oauth_item, parent, false));
    }

    /**
     * Holds the icon and name views of one card, looked up once when the holder is created.
     */
    public static class FusionDeviceListViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView iv_device;
        public TextView tv_device;

        public FusionDeviceListViewHolder(View itemView) {
            super(itemView);
            iv_device = (SimpleDraweeView) itemView.findViewById(R.id.iv_device);
            tv_device = (TextView) itemView.findViewById(R.id.tv_device);
        }
    }
}
