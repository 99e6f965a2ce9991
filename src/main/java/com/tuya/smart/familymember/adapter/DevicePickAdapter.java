/*
 * Shows a flat list of TenantDevice rows for picking devices, where each row is a section header,
 * a room label or a device entry, chosen by the item's type. Every row inflates the same layout,
 * and onBindViewHolder shows one of its three sections and hides the other two. Device rows carry
 * an add or remove icon, and a tap on it is passed to the IItemHandle listener as the row
 * position, so the owner can edit the list and then call updateData to redraw it. The list given
 * to the constructor is held, not copied, and getData returns that same list.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.bean.TenantDevice;

import java.util.List;

import unnamed.ClickTracker;

public class DevicePickAdapter extends RecyclerView.Adapter<DevicePickAdapter.DeviceViewHolder> {

    /**
     * Backing list shared with the caller; getItemCount, getItemViewType and binding all index
     * into it, so it must not be null.
     */
    public List<TenantDevice> datas;

    public Context context;
    /**
     * Optional; when it is null, a tap on the add or remove icon is only tracked.
     */
    public IItemHandle listener;

    public DevicePickAdapter(Context context, List<TenantDevice> datas) {
        this.context = context;
        this.datas = datas;
    }

    public List<TenantDevice> getData() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public DevicePickAdapter.DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses this one layout, which holds the header, room and device sections;
        // binding decides which section is visible.
        View  convertView = View.inflate(context, R.layout.family_recycle_item_devices, null);
        return new DeviceViewHolder(convertView);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the item's type as the view type keeps headers, rooms and devices in separate
        // recycle pools, e.g. a holder built for a type-3 room row is only reused for other type-3
        // rows.
        return datas.get(position).getType();
    }

    public void setListener(IItemHandle listener) {
        this.listener = listener;
    }

    /**
     * Redraws every row; call it after changing the list that getData returns.
     */
    public void updateData() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final DeviceViewHolder holder, final int position) {
        // Type 1 is the selected-devices header, 2 the available-devices header, 3 a room label,
        // and any other value a device row.
        TenantDevice item = datas.get(position);
        // 已选设备标题部分
        if (item.getType() == 1) {
            holder.rl_type.setVisibility(View.VISIBLE);
            holder.rl_location.setVisibility(View.GONE);
            holder.rl_device.setVisibility(View.GONE);
            holder.tv_type.setText(R.string.xhzj_device_selected);
        }
        // 可选设备标题
        else if (item.getType() == 2) {
            holder.rl_type.setVisibility(View.VISIBLE);
            holder.rl_location.setVisibility(View.GONE);
            holder.rl_device.setVisibility(View.GONE);
            holder.tv_type.setText(R.string.xhzj_device_unselected);
        }
        // 房间
        else if (item.getType() == 3) {
            holder.rl_type.setVisibility(View.GONE);
            holder.rl_location.setVisibility(View.VISIBLE);
            holder.rl_device.setVisibility(View.GONE);
            holder.tv_location.setText(item.getRoomName());
        }
        // 设备
        else {
            holder.rl_type.setVisibility(View.GONE);
            // An isOpt of 0 marks a device that can be added and shows the add icon; any other
            // value shows the delete icon.
            holder.rl_location.setVisibility(View.GONE);
            // 可选设备
            if (item.getIsOpt() == 0) {
                holder.iv_add.setImageResource(R.drawable.family_device_add);
            }
            // 已选设备
            else {
                holder.iv_add.setImageResource(R.drawable.family_device_del);
            }
            // The listener gets the position captured when this row was bound, and the click is
            // tracked even when no listener is set.
            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemHandle(position);
                    }
                    ClickTracker.trackClick(v);
                }
            });
            holder.rl_device.setVisibility(View.VISIBLE);
            holder.tv_title.setText(item.getName());
            // Loads the device icon from its URL into the drawee view.
            holder.iv_device.setImageURI(item.getIconUrl());
        }
    }

    /**
     * Implemented by the owner to react to a tap on a device row's add or remove icon; the
     * position indexes the adapter's list.
     */
    public interface IItemHandle {
        void onItemHandle(int position);
    }

    /**
     * Caches the section containers of one inflated row and their child views, so binding does not
     * search the layout again.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        public final RelativeLayout rl_type;
        public final TextView tv_type;
        public final RelativeLayout rl_location;
        public final TextView tv_location;
        public final RelativeLayout rl_device;
        public final ImageView iv_add;
        public final SimpleDraweeView iv_device;
        public final TextView tv_title;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            rl_type = itemView.findViewById(R.id.rl_type);
            tv_type = itemView.findViewById(R.id.tv_type);
            rl_location = itemView.findViewById(R.id.rl_location);
            tv_location = itemView.findViewById(R.id.tv_location);
            rl_device = itemView.findViewById(R.id.rl_device);
            iv_add = itemView.findViewById(R.id.iv_add);
            iv_device = itemView.findViewById(R.id.iv_device);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
