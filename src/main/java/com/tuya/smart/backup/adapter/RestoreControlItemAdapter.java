/*
 * Binds the device entries nested inside one control row: each entry shows its device name, its dp
 * name and an icon. RestoreControlAdapter creates one instance per row holder and calls setData on
 * every bind, so the list shown always belongs to the row currently bound. Icons are looked up in
 * the fusion SDK device cache at bind time.
 */
package com.tuya.smart.backup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.RecoveryControlListBean;
import com.tuya.smart.backup.view.IRestoreControlView;

import java.util.ArrayList;

public class RestoreControlItemAdapter extends RecyclerView.Adapter<RestoreControlItemAdapter.ViewHolder> {

    public Context mContext;
    /**
     * Null until setData; getItemCount treats null as zero entries.
     */
    public ArrayList<RecoveryControlListBean> mData = null;
    public IRestoreControlView mView;

    public RestoreControlItemAdapter(Context context, IRestoreControlView view) {
        mContext = context;
        mView = view;
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();

    }

    public void setData(ArrayList<RecoveryControlListBean> data) {
        // The list is held as passed and every visible entry is rebound.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecoveryControlListBean controlListBean = mData.get(position);
        holder.tvControlName.setText(controlListBean.getDevName());
        holder.tvDpName.setText(controlListBean.getDpName());
        // The icon from the fusion device cache, looked up by devId, takes priority. The stored
        // devIcon is used only when the device is not cached and devIcon is non-empty. When
        // neither applies the image view is cleared.
        FusionDeviceBean bean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(controlListBean.getDevId());
        if (bean != null) {
            holder.icon.setImageURI(bean.getIconUrl());
        } else {
            if (!TextUtils.isEmpty(controlListBean.getDevIcon()))
                holder.icon.setImageURI(controlListBean.getDevIcon());
            else
                holder.icon.setImageURI((String) null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Single layout, so the view-type argument is ignored.
        View v = LayoutInflater.from(mContext).inflate(R.layout.xhzj_restore_control_list_detail_item, viewGroup, false);
        return new ViewHolder(v, mContext, mView);
    }

    /**
     * Caches the three views of one entry so binding needs no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView icon;
        public TextView tvControlName;
        public TextView tvDpName;

        public ViewHolder(View itemView, Context context, IRestoreControlView view) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tvControlName = itemView.findViewById(R.id.tv_control_name);
            tvDpName = itemView.findViewById(R.id.tv_dp_name);
        }
    }
}
