/*
 * Shows devices from DeviceSyncControlBean.DeviceInfo entries, one row each with name and icon,
 * plus a header row at position 0 when isAllOtherFamily is set. getItemCount, getItemViewType and
 * onBindViewHolder all apply the same one-row shift in that mode, so list index equals adapter
 * position minus one. The adapter keeps its own copy of the entries, and updateData replaces it
 * and the header flag only when given a non-empty list.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.DeviceSyncControlBean;

import java.util.ArrayList;
import java.util.List;

public class DevSyncInnerAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEAD_VIEW = 0;
    public static final int BODY_VIEW = 1;
    public boolean isAllOtherFamily = false;
    public Context mContext;
    public List<DeviceSyncControlBean.DeviceInfo> deviceInfoList = new ArrayList<>();

    /**
     * Copies the entries, so later changes to the caller's list do not show here; a null list
     * throws.
     */
    public DevSyncInnerAdpter(Context context, List<DeviceSyncControlBean.DeviceInfo> deviceInfos, boolean isAllOtherFamily) {
        mContext = context;
        this.deviceInfoList.addAll(deviceInfos);
        this.isAllOtherFamily = isAllOtherFamily;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so three devices give four rows.
        if (isAllOtherFamily) {
            return deviceInfoList.size() + 1;
        } else {
            return deviceInfoList.size();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_item_header, parent, false);
            return new DeviceItemHeader(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_dev_item, parent, false);
            return new DeviceItemHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DeviceItemHeader) {
            if (isAllOtherFamily) {
                ((DeviceItemHeader) holder).itemView.setVisibility(View.VISIBLE);
            } else {
                ((DeviceItemHeader) holder).itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof DeviceItemHolder) {
            if (isAllOtherFamily) {
                // Undo the header offset: adapter position 1 maps to list index 0.
                position--;
            }
            // Falls back to getDevName when getName is null or empty.
            if (TextUtils.isEmpty(deviceInfoList.get(position).getName())) {
                ((DeviceItemHolder) holder).devNameTv.setText(deviceInfoList.get(position).getDevName());
            } else {
                ((DeviceItemHolder) holder).devNameTv.setText(deviceInfoList.get(position).getName());
            }

            // The icon is set only when a URL is present.
            if (deviceInfoList.get(position).getIconUrl() != null) {
                AbstractDraweeController build = Fresco.newDraweeControllerBuilder().setUri(deviceInfoList.get(position).getIconUrl()).setAutoPlayAnimations(true).build();
                ((DeviceItemHolder) holder).iconIv.setController(build);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without the header every row, position 0 included, is a device row.
        if (!isAllOtherFamily) {
            return BODY_VIEW;
        }
        if (position == 0) {
            return HEAD_VIEW;
        } else {
            return BODY_VIEW;
        }
    }


    public static class DeviceItemHolder extends RecyclerView.ViewHolder {
        public TextView devNameTv;

        public SimpleDraweeView iconIv;

        public DeviceItemHolder(View itemView) {
            super(itemView);
            iconIv = (SimpleDraweeView) itemView.findViewById(R.id.iv_dev_icon);
            devNameTv = (TextView) itemView.findViewById(R.id.tv_dev_name);
        }
    }

    public static class DeviceItemHeader extends RecyclerView.ViewHolder {

        public DeviceItemHeader(View itemView) {
            super(itemView);
        }
    }

    /**
     * Null or empty input is ignored, so the previous rows and header flag stay.
     */
    public void updateData(List<DeviceSyncControlBean.DeviceInfo> dataList, boolean isAllOtherFamily) {
        if (dataList != null && !dataList.isEmpty()) {
            this.isAllOtherFamily = isAllOtherFamily;
            deviceInfoList.clear();
            deviceInfoList.addAll(dataList);
            notifyDataSetChanged();
        }
    }
}
