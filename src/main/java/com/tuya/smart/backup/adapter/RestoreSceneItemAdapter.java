/*
 * Lists scenes being restored, one row per RecoverySceneListBean, showing the scene name, a count,
 * a scene icon and a restore status. setData hands over the list and refreshes all rows.
 * onBindViewHolder picks the icon style from the bean's type, and the status text and indicator
 * from its status. Tapping a row reports back through the IRestoreSceneView. A failed scene shows
 * a toast, and a scene with status 3 and lost devices asks the view to list them through
 * showDevDialog. Every tap is also passed to ClickTracker.
 */
package com.tuya.smart.backup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.RecoverySceneListBean;
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum;
import com.tuya.smart.backup.view.IRestoreSceneView;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.xhzj.scene.util.SceneBackgroundFactory;

import java.util.ArrayList;

import unnamed.ClickTracker;

/**
 * 场景恢复列表适配器
 */
public class RestoreSceneItemAdapter extends RecyclerView.Adapter<RestoreSceneItemAdapter.ViewHolder> {

    public Context mContext;
    public IRestoreSceneView mView;
    /**
     * Null until setData; getItemCount then reports 0 rows, so no bind happens on a null list.
     */
    public ArrayList<RecoverySceneListBean> mData = null;

    public RestoreSceneItemAdapter(Context context, IRestoreSceneView view){
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public int getItemCount() {
         return mData == null ? 0 : mData.size();
    }

    /**
     * Stores the caller's list reference rather than a copy and rebinds every visible row.
     */
    public void setData(ArrayList<RecoverySceneListBean> data){
        this.mData = data;
        notifyDataSetChanged();;
    }

    /**
     * Caches the row's child views once per inflation; the cover frame and the auto icon are
     * alternatives that binding toggles between.
     */
    public  static class ViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView sdvIcon;
        public SimpleDraweeView sdvAutoIcon;
        public TextView tvSceneName;
        public TextView tvSceneNumber;
        public TextView tvSceneStatus;
        public ImageView ivBackupSuccessIcon;
        public ImageView ivBackupErrorIcon;

        public ImageView ivBackupSomeSuccessIcon;
        public ProgressBar pbGroupLoading;
        public FrameLayout flCover;
        public ViewHolder(@NonNull View itemView, Context context, IRestoreSceneView view) {
            super(itemView);
            sdvIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            sdvAutoIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_auto_icon);
            tvSceneName = (TextView) itemView.findViewById(R.id.tv_scene_name);
            tvSceneNumber = (TextView) itemView.findViewById(R.id.tv_scene_number);
            tvSceneStatus = (TextView) itemView.findViewById(R.id.tv_scene_status);
            ivBackupSuccessIcon = (ImageView) itemView.findViewById(R.id.iv_backup_success_icon);
            ivBackupErrorIcon = (ImageView) itemView.findViewById(R.id.iv_backup_error_icon);
            ivBackupSomeSuccessIcon = (ImageView) itemView.findViewById(R.id.iv_backup_some_success_icon);
            pbGroupLoading = (ProgressBar) itemView.findViewById(R.id.pb_group_loading);
            flCover = (FrameLayout) itemView.findViewById(R.id.fl_cover);
        }
    }

    @NonNull
    @Override
    public RestoreSceneItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching, leaving RecyclerView to add the row while the XML layout
        // params still apply.
        View contacts = LayoutInflater.from(mContext).inflate(R.layout.xhzj_restore_scene_list_detail_item, parent, false);
        return new RestoreSceneItemAdapter.ViewHolder(contacts,mContext,mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RestoreSceneItemAdapter.ViewHolder holder, int position) {
        final RecoverySceneListBean viewBean = mData.get(position);
        holder.tvSceneName.setText(viewBean.getSceneName());
        // The number is turned into text and placed into the format string's placeholder; for
        // example, number 5 fills it with "5".
        holder.tvSceneNumber.setText(String.format(mContext.getString(R.string.xhzj_restore_scene_number_context), String.valueOf(viewBean.getNumber())));
        // Type 1 shows the URL icon on a coloured cover; any other type hides the cover and shows
        // the auto icon instead. Both branches set both visibilities so a recycled row does not
        // keep the other style.
        if(viewBean.getType() == 1){//手动场景
            holder.flCover.setVisibility(View.VISIBLE);
            holder.sdvAutoIcon.setVisibility(View.GONE);
            holder.sdvIcon.setImageURI(viewBean.getIconUrl());
            holder.sdvIcon.setColorFilter(Color.WHITE);
            // The cover background is chosen from the row's position, so the same scene can get a
            // different cover if its position changes.
            holder.flCover.setBackground(SceneBackgroundFactory.INSTANCE.getSceneBackground(position, 8));
        }else{//自动任务场景
            holder.flCover.setVisibility(View.GONE);
            holder.sdvAutoIcon.setVisibility(View.VISIBLE);
        }
        // Each bind replaces the row's listener with a new one that captures this bind's bean, so
        // a recycled row never acts on a previously shown scene.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is read from the bean when the tap happens, so a status changed in place
                // on the same bean object takes effect without a rebind.
                if(viewBean.getStatus() == RecoveryStateTypeEnum.FAIL.getValue()){//失败
                    TYToast.show(mContext,mContext.getString(R.string.xhzj_restore_scene_lost_device_fail_restore_scene));
                }else if(viewBean.getStatus() == 3){
                    // Status 3 opens the dialog only when the lost device list is non-null and
                    // non-empty; otherwise the tap only gets tracked.
                    if(viewBean.getLostDeivces() != null && viewBean.getLostDeivces().size() > 0){//部分设备不存在
                        mView.showDevDialog(viewBean.getLostDeivces());
                    }
                }
                // Runs for every tap, whatever the status.
                ClickTracker.trackClick(view);
            }
        });
        // Each of the four statuses sets the text and all four indicators because holders are
        // recycled. Any other status leaves the text and icons as last bound.
        if(viewBean.getStatus() == RecoveryStateTypeEnum.RESTOREING.getValue()){//恢复中
            holder.tvSceneStatus.setText(mContext.getString(R.string.xhzj_backup_restore_now));
            holder.ivBackupSuccessIcon.setVisibility(View.GONE);
            holder.ivBackupErrorIcon.setVisibility(View.GONE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.pbGroupLoading.setVisibility(View.VISIBLE);
        }else if(viewBean.getStatus() == RecoveryStateTypeEnum.RESTORE_SUCCESS.getValue()){
            holder.tvSceneStatus.setText(mContext.getString(R.string.xhzj_backup_restore_success));
            holder.ivBackupSuccessIcon.setVisibility(View.VISIBLE);
            holder.ivBackupErrorIcon.setVisibility(View.GONE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.pbGroupLoading.setVisibility(View.GONE);
        }else if(viewBean.getStatus() == RecoveryStateTypeEnum.FAIL.getValue()){
            holder.tvSceneStatus.setText(mContext.getString(R.string.xhzj_backup_restore_error));
            holder.ivBackupSuccessIcon.setVisibility(View.GONE);
            holder.ivBackupErrorIcon.setVisibility(View.VISIBLE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.pbGroupLoading.setVisibility(View.GONE);
        }else if(viewBean.getStatus() == RecoveryStateTypeEnum.PART_SUCCESS.getValue()){
            holder.tvSceneStatus.setText(mContext.getString(R.string.xhzj_backup_restore_some_success));
            holder.ivBackupSuccessIcon.setVisibility(View.GONE);
            holder.ivBackupErrorIcon.setVisibility(View.GONE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.VISIBLE);
            holder.pbGroupLoading.setVisibility(View.GONE);
        }
    }
}
