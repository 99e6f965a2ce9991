/*
 * Shows a list of SpecialDeviceBean items given at construction, each row with the device icon and
 * name. For each bound row it asks the home plugin's relation instance which room the device is
 * in, using the home id and getThirdDevId. A device with a room shows its name and the room name.
 * A device with no room shows its name in a separate, single text view.
 */
package com.tuya.smart.family.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.family.bean.SpecialDeviceBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.api.ITuyaHomePlugin;

import java.util.List;

public class FamilyUnbindDeviceAdapter extends RecyclerView.Adapter<FamilyUnbindDeviceAdapter.FamilyUnbindDeviceViewHolder> {

    /**
     * Kept by reference, not copied, so changes the caller makes appear only after it notifies the
     * adapter. It may be null, in which case getItemCount reports no rows.
     */
    public final List<SpecialDeviceBean> mData;
    public final long mHomeId;
    public final ITuyaHomePlugin mTuyaHomePlugin;

    public FamilyUnbindDeviceAdapter(long homeId, List<SpecialDeviceBean> data) {
        mData = data;
        // The plugin service is fetched once here and reused for every room lookup.
        mTuyaHomePlugin = PluginManager.service(ITuyaHomePlugin.class);
        mHomeId = homeId;
    }

    @Override
    public FamilyUnbindDeviceAdapter.FamilyUnbindDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FamilyUnbindDeviceAdapter.FamilyUnbindDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_unbind_device, parent, false));
    }

    @Override
    public void onBindViewHolder(FamilyUnbindDeviceAdapter.FamilyUnbindDeviceViewHolder holder, int position) {
        SpecialDeviceBean item = mData.get(position);
        holder.sdv_device.setImageURI(item.getIcon());
        // The room is looked up on every bind rather than cached, so a room change shows the next
        // time the row is rebound.
        RoomBean roomBean = mTuyaHomePlugin.getRelationInstance().getRoomBeanBydevice(mHomeId, item.getThirdDevId());
        // All three text views are set in both branches because holders are recycled. A row that
        // had a room must hide the room views when it is reused for a device without one.
        if (roomBean != null) {
            holder.tv_device_name.setVisibility(View.VISIBLE);
            holder.tv_room_name.setVisibility(View.VISIBLE);
            holder.tv_no_room_device_name.setVisibility(View.GONE);

            holder.tv_device_name.setText(item.getName());
            holder.tv_room_name.setText(roomBean.getName());
        } else {
            holder.tv_device_name.setVisibility(View.GONE);
            holder.tv_room_name.setVisibility(View.GONE);
            holder.tv_no_room_device_name.setVisibility(View.VISIBLE);

            holder.tv_no_room_device_name.setText(item.getName());
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class FamilyUnbindDeviceViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdv_device;
        public TextView tv_device_name;
        public TextView tv_room_name;
        public TextView tv_no_room_device_name;

        public FamilyUnbindDeviceViewHolder(View itemView) {
            super(itemView);
            sdv_device = (SimpleDraweeView) itemView.findViewById(R.id.iv_device);
            tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
            tv_room_name = (TextView) itemView.findViewById(R.id.tv_room_name);
            tv_no_room_device_name = (TextView) itemView.findViewById(R.id.tv_no_room_device_name);
        }
    }
}
