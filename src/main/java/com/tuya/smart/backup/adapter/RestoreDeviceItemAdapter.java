/*
 * Binds a list of backed-up devices to rows that show an icon, name, room and action label. The
 * int type set through setType decides both the label text and what tapping the label or icon
 * does. onBindViewHolder looks each row's device up in the fusion device cache by its id. When the
 * device is found, that cached bean supplies the icon and lets an icon tap open the device panel.
 * Label taps call back into the IRestoreDeviceView given to the constructor. setType does not
 * refresh any row, so set it before setData or follow it with a notify.
 */
package com.tuya.smart.backup.adapter;

import android.app.Activity;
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
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.RecoveryDeviceListBean;
import com.tuya.smart.backup.view.IRestoreDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

import unnamed.ClickTracker;

public class RestoreDeviceItemAdapter extends RecyclerView.Adapter<RestoreDeviceItemAdapter.ViewHolder> {

    // 列表类型（1 = 添加设备进行恢复，2、3 = 选择设备位置）
    public int type;
    /**
     * Null until setData is called; getItemCount treats null as an empty list, so onBindViewHolder
     * is not reached before data arrives.
     */
    public ArrayList<RecoveryDeviceListBean> mData = null;
    public Context mContext;
    public IRestoreDeviceView mView;
    /**
     * Looked up once from the micro-service registry in the constructor; icon taps check it for
     * null before opening a panel.
     */
    public AbsPanelCallerService mAbsPanelCallerService;


    public RestoreDeviceItemAdapter(Context mContext, IRestoreDeviceView mView) {
        this.mContext = mContext;
        this.mView = mView;
        mAbsPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Stores the caller's list reference itself and redraws every row, so changes made to that
     * list later appear only after another notify.
     */
    public void setData(ArrayList<RecoveryDeviceListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mData is non-null here because getItemCount returns 0 while it is null.
        RecoveryDeviceListBean listBean = mData.get(position);


        // Cached lookup by the backup's device id; a null result makes the icon fall back below
        // and turns icon taps into no-ops.
        FusionDeviceBean fusionDeviceBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(listBean.getDevId());

        holder.tvDeviceName.setText(listBean.getDevName());
        holder.tvDeviceLocation.setText(listBean.getRoomName());

        // Icon priority is the cached device icon, then the backup's own icon URL, then null,
        // which clears any image left over from a recycled row.
        if (fusionDeviceBean != null) {
            holder.imDeviceIcon.setImageURI(fusionDeviceBean.getIconUrl());
        } else if (!TextUtils.isEmpty(listBean.getIcon())) {
            holder.imDeviceIcon.setImageURI(listBean.getIcon());
        } else {
            holder.imDeviceIcon.setImageURI((String) null);
        }


        // A type other than 1, 2 or 3 leaves tvDetail with whatever text the recycled row last
        // had.
        if (type == 1) {
            holder.tvDetail.setText(mContext.getString(R.string.xhzj_restore_device_start_deivce_title));
        } else if (type == 2) {
            holder.tvDetail.setText(mContext.getString(R.string.xhzj_restore_device_choose_deivce_location_title));
        } else if (type == 3) {
            holder.tvDetail.setText(mContext.getString(R.string.xhzj_restore_device_room_has_location_reselect));
        }

        // Replaces the room text set above so that an empty room name shows the
        // xhzj_backup_tips_title_no_location string instead of a blank.
        String roomName = listBean.getRoomName();
        if (TextUtils.isEmpty(roomName)) {
            roomName = mContext.getString(R.string.xhzj_backup_tips_title_no_location);
        }
        holder.tvDeviceLocation.setText(roomName);

        // Listeners are replaced on every bind and read the adapter's type field when clicked
        // rather than when bound, so a later setType changes what visible rows do even before they
        // are redrawn.
        holder.tvDetail.setOnClickListener(v -> {

            if (type == 1) {
                mView.openDeviceActivator(listBean.getPid(), listBean.getSale(),
                        listBean.getChannel(), listBean.getTagCode(), listBean.getActivatorDes(), listBean.getCategory());
            } else if (type == 2) {
                mView.showChooseLocationDialog(listBean.getDevId());
            } else if (type == 3) {
                mView.showChooseLocationDialog(listBean.getDevId());
            }
            ClickTracker.trackClick(v);
        });

        // fusionDeviceBean is captured from this bind; a panel opens only for types 2 and 3, and
        // only when both the panel service and the cached device exist.
        holder.imDeviceIcon.setOnClickListener(v -> {
            if (type == 1) {

            } else if (type == 2) {
                if (mAbsPanelCallerService != null && fusionDeviceBean != null) {
                    // goPanel takes a home SDK DeviceBean, so the fusion device's id is used to
                    // fetch one; mContext has to be an Activity for the cast to succeed.
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(fusionDeviceBean.getDevId());
                    mAbsPanelCallerService.goPanel((Activity) mContext, deviceBean);
                }
            } else if (type == 3) {
                if (mAbsPanelCallerService != null && fusionDeviceBean != null) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(fusionDeviceBean.getDevId());
                    mAbsPanelCallerService.goPanel((Activity) mContext, deviceBean);
                }
            }
            ClickTracker.trackClick(v);
        });

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.xhzj_restore_device_list_detail_item, parent, false);
        return new ViewHolder(view, mContext, mView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imDeviceIcon;
        public TextView tvDeviceName;
        public TextView tvDeviceLocation;
        public TextView tvDetail;

        /**
         * Finds the four row views once per inflated row so that binding does not repeat the
         * lookups.
         */
        public ViewHolder(@NonNull View itemView, Context context, IRestoreDeviceView mView) {
            super(itemView);
            imDeviceIcon = (SimpleDraweeView) itemView.findViewById(R.id.im_device_icon);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
            tvDeviceLocation = (TextView) itemView.findViewById(R.id.tv_device_location);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);

        }
    }


}
