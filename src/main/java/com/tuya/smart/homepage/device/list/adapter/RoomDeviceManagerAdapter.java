/*
 * Shows one row per room with its name and the count of its devices plus groups. setData swaps in
 * a new room list and redraws, and tapping a row reports its position to the listener.
 */
package com.tuya.smart.homepage.device.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.iotfusion.api.home.FusionRoomBean;
import com.tuya.smart.device.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;

public class RoomDeviceManagerAdapter extends RecyclerView.Adapter<RoomDeviceManagerAdapter.ViewHolder> {

    public List<FusionRoomBean> mRoomList;
    public LayoutInflater mLayoutInflater;
    public RoomDeviceItemClickListener mClickListener;

    public RoomDeviceManagerAdapter(Context context, RoomDeviceItemClickListener listener) {
        mRoomList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
        mClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.homepage_device_room_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        FusionRoomBean roomBean = mRoomList.get(position);
        holder.tvRoomName.setText(roomBean.getName());
        // Null or empty device and group lists add nothing; for example, 3 devices and 2 groups
        // show "5".
        int deviceNum = 0;
        if (roomBean.getDeviceList() != null && roomBean.getDeviceList().size() > 0)
            deviceNum += roomBean.getDeviceList().size();
        if (roomBean.getGroupList() != null && roomBean.getGroupList().size() > 0)
            deviceNum += roomBean.getGroupList().size();
        holder.tvDeviceNum.setText(String.valueOf(deviceNum));
        // The listener captures the bound position; the callback runs before ClickTracker records
        // the click, and a null callback is skipped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.click(position);
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRoomList.size();
    }

    /**
     * Keeps the given list reference without copying, and it must not be null because getItemCount
     * calls size on it.
     */
    public void setData(List<FusionRoomBean> list) {
        mRoomList = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRoomName;
        public TextView tvDeviceNum;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRoomName = itemView.findViewById(R.id.tv_room_name);
            tvDeviceNum = itemView.findViewById(R.id.tv_device_num);
        }
    }


    /**
     * Receives the adapter position of the tapped room row.
     */
    public interface RoomDeviceItemClickListener {
        void click(int position);
    }
}
