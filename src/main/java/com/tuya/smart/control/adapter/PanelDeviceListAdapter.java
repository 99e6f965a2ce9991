/*
 * Binds a room's PanelDeviceBean list to rows of icon, name and room text. setData swaps the whole
 * list and redraws it. Each bind shows either the placeholder row for the "-1" id or a real
 * device. A tap on a real device goes to the listener set through setOnItemClickListener.
 */
package com.tuya.smart.control.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.PanelDeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRoomAdapter;

/**
 * One room's devices on the multi-control device picker; a tap picks the device. The "-1" entry
 * is the room's empty hint.
 */
public class PanelDeviceListAdapter extends RecyclerView.Adapter<PanelDeviceListAdapter.ViewHolder>
        implements BaseRoomAdapter.RoomListAdapter<PanelDeviceBean> {

    public interface OnItemClickListener {
        void onItemClick(PanelDeviceBean panelDeviceBean);
    }

    public Activity mContext;
    public long mRoomId;
    public List<PanelDeviceBean> mData = new ArrayList<>();
    public OnItemClickListener mListener;

    public PanelDeviceListAdapter(Activity context, long roomId) {
        mContext = context;
        mRoomId = roomId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setData(List<PanelDeviceBean> data) {
        // Keeps the caller's list itself rather than a copy; a null list counts as empty in
        // getItemCount.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.panel_control_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PanelDeviceBean bean = mData.get(position);
        // The placeholder clears the room text, icon and click listener. Rows are recycled, so
        // otherwise it would keep a previous device's values and tap action.
        if (TextUtils.equals(bean.getDevId(), "-1")) {
            holder.name.setText(R.string.panel_control_no_device);
            holder.room.setText("");
            holder.icon.setImageURI((String) null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.name.setText(bean.getName());
        // Rule members show the linked label in place of their room name; for example, a bean with
        // rule true never shows its roomName.
        holder.room.setText(bean.isRule() ? mContext.getString(R.string.panel_control_linked) : bean.getRoomName());
        // An empty or null icon URL clears the image, for the same recycling reason.
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            holder.icon.setImageURI(bean.getIconUrl());
        } else {
            holder.icon.setImageURI((String) null);
        }
        // The listener is read at tap time, so one set after binding still gets taps; with none
        // set the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView icon;
        public TextView name;
        public TextView room;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.panel_control_dev_icon);
            name = itemView.findViewById(R.id.panel_control_dev_name);
            room = itemView.findViewById(R.id.panel_control_dev_room);
        }
    }
}
