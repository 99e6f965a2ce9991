/*
 * Lists devices that a restored scene refers to, one row per SceneListDeviceViewBean with name,
 * room name and icon. The list arrives through setData. onBindViewHolder fills in the texts and
 * resolves the icon: it uses the bean's own icon URL, or the icon of the device found by the
 * bean's device id in the FusionSdk device cache when the bean has none.
 */
package com.tuya.smart.backup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.SceneListDeviceViewBean;
import com.tuya.smart.backup.view.ISceneLostDevice;

import java.util.ArrayList;

/**
 * 场景部分设备不存在适配器
 */
public class SceneLostDeviceListAdapter extends RecyclerView.Adapter<SceneLostDeviceListAdapter.ViewHolder> {

    public Context mContext;
    public ISceneLostDevice mView;
    /**
     * Null until setData is first called; getItemCount then reports 0.
     */
    public ArrayList<SceneListDeviceViewBean> mData = null;

    public SceneLostDeviceListAdapter(Context context, ISceneLostDevice view){
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public int getItemCount() {
         return mData == null ? 0 : mData.size();
    }

    /**
     * Stores the list reference and rebinds every visible row.
     */
    public void setData(ArrayList<SceneListDeviceViewBean> data){
        this.mData = data;
        notifyDataSetChanged();;
    }

    public  static class ViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView sdvIcon;
        public TextView tvName;
        public TextView tvRoomName;
        public ViewHolder(@NonNull View itemView, Context context, ISceneLostDevice view) {
            super(itemView);
            sdvIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvRoomName = (TextView) itemView.findViewById(R.id.tv_room_name);
        }
    }

    @NonNull
    @Override
    public SceneLostDeviceListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contacts = LayoutInflater.from(mContext).inflate(R.layout.xhzj_restore_scene_device_lost_list_detail_item, parent, false);
        return new SceneLostDeviceListAdapter.ViewHolder(contacts,mContext,mView);
    }

    @Override
    public void onBindViewHolder(@NonNull SceneLostDeviceListAdapter.ViewHolder holder, int position) {
        final SceneListDeviceViewBean viewBean = mData.get(position);
        holder.tvName.setText(viewBean.getDevName());
        holder.tvRoomName.setText(viewBean.getRoomName());
        // The cache lookup runs on every bind; a null result means no cached device matches the
        // bean's device id.
        FusionDeviceBean bean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(viewBean.getDevId());
        // The cached icon is used only when a cached device exists and the bean has no icon of its
        // own. For example, an empty bean icon with a cached device uses the cached URL, while an
        // empty bean icon with no cached device passes the empty value to setImageURI.
        if(bean != null && TextUtils.isEmpty(viewBean.getDevIcon())){
            holder.sdvIcon.setImageURI(bean.getIconUrl());
        }else {
            holder.sdvIcon.setImageURI(viewBean.getDevIcon());
        }
    }
}
