/*
 * Shows devices grouped by room as one flat list for multiple choice. beans holds the rooms, each
 * with its devices, and every adapter position is one device. onBindViewHolder maps a position
 * back to its room and device, shows the room name only on that room's first device, and styles
 * the row by whether its device id is in checkedDeviceIds. Tapping a row toggles that id in the
 * set passed to the constructor and rebinds all rows.
 */
package com.tuya.smart.message.base.adapter.nodisturb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.Set;

import unnamed.ClickTracker;

public class DeviceSelectAdapter extends RecyclerView.Adapter<DeviceSelectAdapter.DeviceViewHolder> {

    public ArrayList<NodisturbDevicesBean> beans;
    /**
     * This is the same Set object the caller passed in. Clicks add and remove ids in it directly,
     * so the caller reads the selection through its own reference.
     */
    public Set<String> checkedDeviceIds;
    public Context context;

    public DeviceSelectAdapter(Context context, ArrayList<NodisturbDevicesBean> beans, Set<String> checkedDeviceIds) {
        this.context = context;
        this.beans = beans;
        this.checkedDeviceIds = checkedDeviceIds;
    }

    @Override
    public int getItemCount() {
        // Counts devices across all rooms. Room names add no items because they are drawn inside
        // each room's first device row.
        int total = 0;
        for (int i = 0; i < beans.size(); i++) {
            NodisturbDevicesBean bean = beans.get(i);
            total += bean.getDevices().size();
        }
        return total;
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvDeviceName;
        public CheckBoxWithAnim mCheckImg;
        public RelativeLayout mRl;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            mRl = itemView.findViewById(R.id.rl);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvTitle = itemView.findViewById(R.id.tv_title);
            mCheckImg = itemView.findViewById(R.id.iv_checkimg);
            // The checkbox is made non-clickable so taps fall through to the row layout, whose
            // listener toggles the selection.
            mCheckImg.setClickable(false);
        }
    }

    /**
     * Replaces the room list but keeps the checked set, so ids stay selected across refreshes.
     */
    public void refresh(ArrayList<NodisturbDevicesBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {

        // Map the flat adapter position to a room index and a device index within that room
        int secondStartPosition = 0;
        int roomPosition;
        int devicesPosition = 0;

        // Adds up room sizes until the running end passes the position. For example, with rooms of
        // 2 and 3 devices and position 3: after room 0 the end is 2 and 3-2 is not negative. After
        // room 1 the end is 5 and 3-5 is negative, so roomPosition is 1 and devicesPosition is
        // |(5-3)-3| = 1.
        for (roomPosition = 0; roomPosition < beans.size(); roomPosition++) {
            NodisturbDevicesBean bean = beans.get(roomPosition);
            int deviceSize = bean.getDevices().size();
            secondStartPosition += deviceSize;
            int posi = position - secondStartPosition;
            if (posi < 0) {
                devicesPosition = Math.abs((secondStartPosition - deviceSize) - position);
                break;
            }
        }

        holder.tvDeviceName.setText(beans.get(roomPosition).getDevices().get(devicesPosition).getDeviceName());
        if (devicesPosition == 0) {//如果是组内第一个显示组名称
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(beans.get(roomPosition).getLocationName());
        } else {//如果不是组内第一个隐藏组名称
            holder.tvTitle.setVisibility(View.GONE);
        }


        final String deviceId = beans.get(roomPosition).getDevices().get(devicesPosition).getDevId();
        // Checked rows use the text color with fake bold, and unchecked rows use gray without it.
        // Both branches set every property because holders are reused.
        if (checkedDeviceIds.contains(deviceId)) {
            holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tvDeviceName.getPaint().setFakeBoldText(true);
            holder.mCheckImg.setChecked(true, false);
        } else {
            holder.mCheckImg.setChecked(false, false);
            holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.tvDeviceName.getPaint().setFakeBoldText(false);
        }

        final int finalRoomPosition = roomPosition;
        final int finalDevicesPosition = devicesPosition;
        // The listener captures the room and device indexes of this bind. notifyDataSetChanged
        // redraws every row, so the checked styling follows the set.
        holder.mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String deviceId = beans.get(finalRoomPosition).getDevices().get(finalDevicesPosition).getDevId();
                if (checkedDeviceIds.contains(deviceId)) {
                    checkedDeviceIds.remove(deviceId);
                } else {
                    checkedDeviceIds.add(deviceId);
                }
                notifyDataSetChanged();
                ClickTracker.trackClick(view);
            }
        });

    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(context, R.layout.personal_item_nodisturb_mult_choice_devices, null);
        return new DeviceViewHolder(view);
    }

}
