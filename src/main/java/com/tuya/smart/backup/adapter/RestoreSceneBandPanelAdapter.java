/*
 * Lists devices with their bound scenes, each row showing the device icon, name and room. Below
 * these sits a nested three-column grid filled from getSceneBeans by a
 * RestoreSceneBandPanelItemAdapter that each holder creates once. The icon comes from the fusion
 * device cache when the device id is found there, and otherwise from the row data.
 */
package com.tuya.smart.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.RestoreSceneBandPanelViewBean;
import com.tuya.smart.backup.view.IRestoreSceneBandPanel;
import com.tuya.smart.backup.widget.GridSpaceItemDecoration;

import java.util.ArrayList;

public class RestoreSceneBandPanelAdapter extends RecyclerView.Adapter<RestoreSceneBandPanelAdapter.ViewHolder> {

    /**
     * Null until setData is called; getItemCount treats it as empty.
     */
    public ArrayList<RestoreSceneBandPanelViewBean> mData = null;
    public Context mContext;
    public IRestoreSceneBandPanel mView;

    public RestoreSceneBandPanelAdapter(Context mContext, IRestoreSceneBandPanel mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(ArrayList<RestoreSceneBandPanelViewBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RestoreSceneBandPanelViewBean viewBean = mData.get(position);

        // Cache lookup by device id. Without a match, the row's own icon is passed to setImageURI
        // as given, with no empty check.
        FusionDeviceBean fusionDeviceBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(viewBean.getDevId());

        if (fusionDeviceBean != null) {
            holder.sdvIcon.setImageURI(fusionDeviceBean.getIconUrl());
        } else {
            holder.sdvIcon.setImageURI(viewBean.getIcon());
        }

        holder.tvName.setText(viewBean.getDevName());
        holder.tvRoomName.setText(viewBean.getRoomName());
        // The nested adapter is shared by the recycled holder, so rebinding replaces its list.
        holder.mAdapter.setData(viewBean.getSceneBeans());
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.xhzj_restore_scene_band_panel_list_item, parent, false);
        return new ViewHolder(view, mContext, mView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdvIcon;
        public TextView tvName;
        public TextView tvRoomName;
        public RecyclerView rvPanel;
        public RestoreSceneBandPanelItemAdapter mAdapter;

        public ViewHolder(@NonNull View itemView, Context context, IRestoreSceneBandPanel mView) {
            super(itemView);
            sdvIcon = itemView.findViewById(R.id.sdv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRoomName = itemView.findViewById(R.id.tv_room_name);

            rvPanel = itemView.findViewById(R.id.rv_panel);
            // Built once per holder, so the three-column grid, the GridSpaceItemDecoration and the
            // nested adapter are not re-created or stacked when rows are rebound.
            rvPanel.setLayoutManager(new GridLayoutManager(context, 3));
            rvPanel.addItemDecoration(new GridSpaceItemDecoration(8));

            mAdapter = new RestoreSceneBandPanelItemAdapter(context, mView);
            rvPanel.setAdapter(mAdapter);
        }
    }


}
