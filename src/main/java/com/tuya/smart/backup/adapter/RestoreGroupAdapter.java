/*
 * Shows the restore progress of each backed-up group as a row with icon, name, location and a
 * status line. The status text and indicator icons follow the row's status value from
 * RecoveryStateTypeEnum. onBindViewHolder prefers the group icon held in the fusion data cache.
 * Tapping a failed row shows a toast. Tapping a partly successful row converts its failed devices
 * with getViewBeanTransfer and opens SceneLostDeviceListActivity, or shows a toast when there are
 * none. Device icons missing from that list are taken from the shared
 * RestoreBackupData.deviceBeans.
 */
package com.tuya.smart.backup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.RecoveryDeviceListBean;
import com.tuya.smart.backup.bean.RecoveryGroupViewBean;
import com.tuya.smart.backup.bean.RecoveryStateDeviceBean;
import com.tuya.smart.backup.bean.SceneListDeviceViewBean;
import com.tuya.smart.backup.dialog.SceneLostDeviceListActivity;
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum;
import com.tuya.smart.backup.utils.RestoreBackupData;
import com.tuya.smart.backup.view.IRestoreGroupView;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.ClickTracker;

public class RestoreGroupAdapter extends RecyclerView.Adapter<RestoreGroupAdapter.ViewHolder> {

    /**
     * Null until setData is called; getItemCount reports 0 for null.
     */
    public ArrayList<RecoveryGroupViewBean> mData = null;
    public Context mContext;
    public IRestoreGroupView mView;
    public AbsPanelCallerService mAbsPanelCallerService;

    public RestoreGroupAdapter(Context mContext, IRestoreGroupView mView) {
        this.mContext = mContext;
        this.mView = mView;
        mAbsPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(ArrayList<RecoveryGroupViewBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Builds the list handed to the lost-device screen, returning an empty list unless the status
     * is FAIL or PART_SUCCESS. In those states getFailDevList must be non-null, which the click
     * handler checks before calling.
     */
    private ArrayList<SceneListDeviceViewBean> getViewBeanTransfer(RecoveryGroupViewBean viewBeanData) {
        ArrayList<SceneListDeviceViewBean> listViewbeans = new ArrayList<>();


        if (viewBeanData.getStatus() == RecoveryStateTypeEnum.FAIL.getValue() ||
                viewBeanData.getStatus() == RecoveryStateTypeEnum.PART_SUCCESS.getValue()) {
            ArrayList<RecoveryStateDeviceBean> stateBeans = viewBeanData.getFailDevList();
            for (RecoveryStateDeviceBean bean : stateBeans) {
                SceneListDeviceViewBean deviceViewBean = new SceneListDeviceViewBean();

                deviceViewBean.setDevName(bean.getDevName());
                deviceViewBean.setDevId(bean.getDevId());

                // When the failed entry has no icon, all backed-up devices are scanned for a
                // matching id. With duplicate ids the last match wins, and with no match the icon
                // stays unset. Example: a failed device a1 with an empty icon and deviceBeans
                // [{a1, u1}, {b2, u2}] gets u1.
                if (TextUtils.isEmpty(bean.getIcon())) {
                    if (RestoreBackupData.deviceBeans != null && !RestoreBackupData.deviceBeans.isEmpty()) {
                        for (RecoveryDeviceListBean listBean : RestoreBackupData.deviceBeans) {
                            if (listBean.getDevId().equals(bean.getDevId())) {
                                deviceViewBean.setDevIcon(listBean.getIcon());
                            }
                        }
                    }
                } else {
                    deviceViewBean.setDevIcon(bean.getIcon());
                }

                listViewbeans.add(deviceViewBean);
            }

        }


        return listViewbeans;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Non-null here since getItemCount returns 0 while mData is null.
        RecoveryGroupViewBean viewBean = mData.get(position);


        // The group id is passed through Long.valueOf for the cache lookup; a null result leaves
        // the icon to the fallbacks below.
        FusionGroupBean fusionGroupBean = FusionSdk.getDataInstance().getGroupBean(Long.valueOf(viewBean.getGroupId()));

        // Icon order is the cached group icon, then the row's own icon URL, then null so a
        // recycled row does not keep a stale image.
        if (fusionGroupBean != null) {
            holder.sdvIcon.setImageURI(fusionGroupBean.getIconUrl());
        } else if (!TextUtils.isEmpty(viewBean.getIcon())) {
            holder.sdvIcon.setImageURI(viewBean.getIcon());
        } else {
            holder.sdvIcon.setImageURI((String) null);
        }

        holder.tvGroupName.setText(viewBean.getGroupName());

        holder.tvGroupLocation.setText(viewBean.getLocalName());

        holder.sdvIcon.setOnClickListener(v -> {
            if (viewBean.getStatus() == 1) {

            } else {

            }
            ClickTracker.trackClick(v);
        });

        // The status is read from the bound bean when clicked; RESTOREING and RESTORE_SUCCESS rows
        // do nothing beyond the ClickTracker call.
        holder.itemView.setOnClickListener(v -> {

            if (viewBean.getStatus() == RecoveryStateTypeEnum.RESTOREING.getValue()
                    || viewBean.getStatus() == RecoveryStateTypeEnum.RESTORE_SUCCESS.getValue()) {
                //正在恢复或者恢复成功点击

            } else if (viewBean.getStatus() == RecoveryStateTypeEnum.FAIL.getValue()) {
                //恢复失败
                TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_group_lost_device_fail_restore_group));
            } else if (viewBean.getStatus() == RecoveryStateTypeEnum.PART_SUCCESS.getValue()) {
                //部分成功
                if (viewBean.getFailDevList() != null && viewBean.getFailDevList().size() > 0) {
                    // The converted failed devices travel in a Bundle under the key
                    // "listViewbeans", so each element must be serializable for putSerializable.
                    Intent intent = new Intent(mContext, SceneLostDeviceListActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("listViewbeans", getViewBeanTransfer(viewBean));
                    intent.putExtras(bundle);

                    // Started through ActivityLauncher with request code 5; mContext has to be an
                    // Activity for the cast.
                    ActivityLauncher.launch((Activity) mContext, intent, 5, false);
                } else {
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_group_recovery_fail_no_lost_device_tip));
                }


            }
            ClickTracker.trackClick(v);
        });

        // Each status branch sets all four indicators so a recycled row never keeps another
        // status's icon or spinner; for example, PART_SUCCESS shows only ivBackupSomeSuccessIcon.
        // A status outside these four leaves the previous text and indicators in place.
        if (viewBean.getStatus() == RecoveryStateTypeEnum.RESTOREING.getValue()) {
            holder.tvGroupStatus.setText(mContext.getString(R.string.xhzj_backup_restore_now));
            holder.ivBackupSuccessIcon.setVisibility(View.GONE);
            holder.ivBackupErrorIcon.setVisibility(View.GONE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.pbGroupLoading.setVisibility(View.VISIBLE);
        } else if (viewBean.getStatus() == RecoveryStateTypeEnum.RESTORE_SUCCESS.getValue()) {
            holder.tvGroupStatus.setText(mContext.getString(R.string.xhzj_backup_restore_success));
            holder.ivBackupSuccessIcon.setVisibility(View.VISIBLE);
            holder.ivBackupErrorIcon.setVisibility(View.GONE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.pbGroupLoading.setVisibility(View.GONE);
        } else if (viewBean.getStatus() == RecoveryStateTypeEnum.FAIL.getValue()) {
            holder.tvGroupStatus.setText(mContext.getString(R.string.xhzj_backup_restore_error));
            holder.ivBackupSuccessIcon.setVisibility(View.GONE);
            holder.ivBackupErrorIcon.setVisibility(View.VISIBLE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.pbGroupLoading.setVisibility(View.GONE);
        } else if (viewBean.getStatus() == RecoveryStateTypeEnum.PART_SUCCESS.getValue()) {
            holder.tvGroupStatus.setText(mContext.getString(R.string.xhzj_backup_restore_some_success));
            holder.ivBackupSuccessIcon.setVisibility(View.GONE);
            holder.ivBackupErrorIcon.setVisibility(View.GONE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.VISIBLE);
            holder.pbGroupLoading.setVisibility(View.GONE);
        }


    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.xhzj_restore_group_list_item, parent, false);
        return new ViewHolder(view, mContext, mView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdvIcon;
        public ImageView ivBackupSuccessIcon;
        public ImageView ivBackupErrorIcon;
        public ImageView ivBackupSomeSuccessIcon;
        public ProgressBar pbGroupLoading;
        public TextView tvGroupName;
        public TextView tvGroupLocation;
        public TextView tvGroupStatus;

        /**
         * Finds the eight row views once per inflated row.
         */
        public ViewHolder(@NonNull View itemView, Context context, IRestoreGroupView mView) {
            super(itemView);
            sdvIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            ivBackupSuccessIcon = (ImageView) itemView.findViewById(R.id.iv_backup_success_icon);
            ivBackupErrorIcon = (ImageView) itemView.findViewById(R.id.iv_backup_error_icon);
            ivBackupSomeSuccessIcon = (ImageView) itemView.findViewById(R.id.iv_backup_some_success_icon);
            pbGroupLoading = (ProgressBar) itemView.findViewById(R.id.pb_group_loading);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            tvGroupLocation = (TextView) itemView.findViewById(R.id.tv_group_location);
            tvGroupStatus = (TextView) itemView.findViewById(R.id.tv_group_status);
        }
    }


}
