/*
 * Shows the restore progress of scene panel entries in a RecyclerView, one row per
 * RestoreSceneBandPanelListBean. A caller hands over the whole list through setData, which
 * refreshes every row. onCreateViewHolder inflates the row layout, and the ViewHolder caches its
 * child views once. onBindViewHolder then maps each bean's type value to a status text and a
 * single visible indicator: the spinner, the success icon or the error icon.
 */
package com.tuya.smart.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.RestoreSceneBandPanelListBean;
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum;
import com.tuya.smart.backup.view.IRestoreSceneBandPanel;

import java.util.ArrayList;

/**
 * 场景面板恢复列表适配器
 */
public class RestoreSceneBandPanelItemAdapter extends RecyclerView.Adapter<RestoreSceneBandPanelItemAdapter.ViewHolder> {

    public Context mContext;
    public IRestoreSceneBandPanel mView;
    /**
     * Null until setData is first called; getItemCount treats that as an empty list.
     */
    public ArrayList<RestoreSceneBandPanelListBean> mData = null;

    /**
     * Only stores the context used for inflation and string lookup, and the view passed on to each
     * ViewHolder; no rows exist until setData is called.
     */
    public RestoreSceneBandPanelItemAdapter(Context context, IRestoreSceneBandPanel view){
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public int getItemCount() {
         return mData == null ? 0 : mData.size();
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show only after another
     * setData or notify call; notifyDataSetChanged rebinds every visible row.
     */
    public void setData(ArrayList<RestoreSceneBandPanelListBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row, so binding does no findViewById calls; the
     * casts assume the row layout's ids have these widget types.
     */
    public  static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName;
        public TextView tvState;
        public RelativeLayout rlContext;
        public ImageView ivBackupSuccessIcon;
        public ImageView ivBackupErrorIcon;
        public ImageView ivBackupSomeSuccessIcon;
        public ProgressBar pbGroupLoading;
        public ViewHolder(@NonNull View itemView, Context context, IRestoreSceneBandPanel view) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvState = (TextView) itemView.findViewById(R.id.tv_state_name);
            rlContext = (RelativeLayout) itemView.findViewById(R.id.rl_context);
            ivBackupSuccessIcon = (ImageView) itemView.findViewById(R.id.iv_backup_success_icon);
            ivBackupErrorIcon = (ImageView) itemView.findViewById(R.id.iv_backup_error_icon);
            ivBackupSomeSuccessIcon = (ImageView) itemView.findViewById(R.id.iv_backup_some_success_icon);
            pbGroupLoading = (ProgressBar) itemView.findViewById(R.id.pb_group_loading);
        }
    }

    @NonNull
    @Override
    public RestoreSceneBandPanelItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the XML layout params apply.
        View contacts = LayoutInflater.from(mContext).inflate(R.layout.xhzj_restore_scene_band_panel_list_detail_item, parent, false);
        return new RestoreSceneBandPanelItemAdapter.ViewHolder(contacts,mContext,mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RestoreSceneBandPanelItemAdapter.ViewHolder holder, int position) {
        // mData is non-null here because RecyclerView only binds positions below getItemCount.
        final RestoreSceneBandPanelListBean viewBean = mData.get(position);
        holder.tvName.setText(viewBean.getSceneName());
        // Each branch sets all four indicators because holders are recycled and may still show
        // another state's icons. For example, a row bound as success and now restoring hides the
        // success icon and shows the spinner. A type that matches none of the three branches
        // updates only the name and leaves the status text and icons as last bound.
        if(viewBean.getType() == RecoveryStateTypeEnum.RESTOREING.getValue()){//恢复中
            holder.tvState.setText(mContext.getString(R.string.xhzj_backup_restore_now));
            holder.ivBackupSuccessIcon.setVisibility(View.GONE);
            holder.ivBackupErrorIcon.setVisibility(View.GONE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.pbGroupLoading.setVisibility(View.VISIBLE);
        }else if(viewBean.getType() == RecoveryStateTypeEnum.RESTORE_SUCCESS.getValue()){
            holder.tvState.setText(mContext.getString(R.string.xhzj_backup_restore_success));
            holder.ivBackupSuccessIcon.setVisibility(View.VISIBLE);
            holder.ivBackupErrorIcon.setVisibility(View.GONE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.pbGroupLoading.setVisibility(View.GONE);
        }else if(viewBean.getType()== RecoveryStateTypeEnum.FAIL.getValue()){
            holder.tvState.setText(mContext.getString(R.string.xhzj_backup_restore_error));
            holder.ivBackupSuccessIcon.setVisibility(View.GONE);
            holder.ivBackupErrorIcon.setVisibility(View.VISIBLE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.pbGroupLoading.setVisibility(View.GONE);
        }
    }
}
