/*
 * Binds the list of control rows on the restore screen, one RecoveryControlViewBean per row. Each
 * row shows its name, a status drawn from RecoveryStateTypeEnum, and a nested list of device
 * entries fed to that holder's own RestoreControlItemAdapter. The Context and IRestoreControlView
 * given to the constructor are passed down to every nested adapter. Tapping a row's status area
 * reports failures: a full failure shows a toast, and a partial success opens the view's device
 * dialog when failed devices exist.
 */
package com.tuya.smart.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.RecoveryControlViewBean;
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum;
import com.tuya.smart.backup.view.IRestoreControlView;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;

import unnamed.ClickTracker;

public class RestoreControlAdapter extends RecyclerView.Adapter<RestoreControlAdapter.ViewHolder> {

    public Context mContext;
    /**
     * Stays null until setData is called; getItemCount reports 0 meanwhile.
     */
    public ArrayList<RecoveryControlViewBean> mData = null;
    public IRestoreControlView mView;

    public RestoreControlAdapter(Context context, IRestoreControlView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(ArrayList<RecoveryControlViewBean> data) {
        // The list is held as passed, and notifyDataSetChanged rebinds every visible row from it.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener created below captures this bind's bean; the listener is
        // replaced on each bind, so a recycled holder always reacts to its current row.
        final RecoveryControlViewBean viewBean = mData.get(position);
        holder.tvControlName.setText(viewBean.getName());
        // The holder's nested adapter is reused across binds; only its data is swapped.
        holder.mAdapter.setData(viewBean.getDeviceIdLists());
        holder.llState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only FAIL and PART_SUCCESS react to the tap; other statuses just record the
                // click.
                if (viewBean.getControlStatus() == RecoveryStateTypeEnum.FAIL.getValue()) {
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_control_lost_device_fail_restore_control));
                } else if (viewBean.getControlStatus() == RecoveryStateTypeEnum.PART_SUCCESS.getValue()) {
                    // A null or empty failed-device list falls back to a toast instead of an empty
                    // dialog.
                    if (viewBean.getFailDevList() != null && viewBean.getFailDevList().size() > 0) {
                        mView.showDevDialog(viewBean.getFailDevList());
                    } else {
                        TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_group_recovery_fail_no_lost_device_tip));
                    }
                }
                ClickTracker.trackClick(view);
            }
        });
        // Exactly one of the four indicators is made visible per matched status. A status matching
        // none of the four leaves the holder's views as they were last bound.
        if (viewBean.getControlStatus() == RecoveryStateTypeEnum.RESTOREING.getValue()) {
            holder.pbControlLoading.setVisibility(View.VISIBLE);
            holder.ivControlSuccessIcon.setVisibility(View.GONE);
            holder.ivControlFailIcon.setVisibility(View.GONE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.tvControlStatus.setText(mContext.getString(R.string.xhzj_backup_restore_now));
        } else if (viewBean.getControlStatus() == RecoveryStateTypeEnum.RESTORE_SUCCESS.getValue()) {
            holder.pbControlLoading.setVisibility(View.GONE);
            holder.ivControlSuccessIcon.setVisibility(View.VISIBLE);
            holder.ivControlFailIcon.setVisibility(View.GONE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.tvControlStatus.setText(mContext.getString(R.string.xhzj_backup_restore_success));
        } else if (viewBean.getControlStatus() == RecoveryStateTypeEnum.FAIL.getValue()) {
            holder.pbControlLoading.setVisibility(View.GONE);
            holder.ivControlSuccessIcon.setVisibility(View.GONE);
            holder.ivControlFailIcon.setVisibility(View.VISIBLE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.GONE);
            holder.tvControlStatus.setText(mContext.getString(R.string.xhzj_backup_restore_error));
        } else if (viewBean.getControlStatus() == RecoveryStateTypeEnum.PART_SUCCESS.getValue()) {
            holder.pbControlLoading.setVisibility(View.GONE);
            holder.ivControlSuccessIcon.setVisibility(View.GONE);
            holder.ivControlFailIcon.setVisibility(View.GONE);
            holder.ivBackupSomeSuccessIcon.setVisibility(View.VISIBLE);
            holder.tvControlStatus.setText(mContext.getString(R.string.xhzj_backup_restore_some_success));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The second argument RecyclerView passes here is the view type, which is ignored because
        // every row uses one layout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.xhzj_restore_control_list_item, viewGroup, false);
        return new ViewHolder(v, mContext, mView);
    }

    /**
     * Builds its nested vertical list and adapter once at creation, so onBindViewHolder only
     * replaces the nested data.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvControlName;
        public RecyclerView rcv;
        public RestoreControlItemAdapter mAdapter;
        public TextView tvControlStatus;
        public ProgressBar pbControlLoading;
        public ImageView ivControlSuccessIcon;
        public ImageView ivControlFailIcon;
        public ImageView ivBackupSomeSuccessIcon;
        public LinearLayout llState;

        public ViewHolder(View itemView, Context context, IRestoreControlView view) {
            super(itemView);
            tvControlName = itemView.findViewById(R.id.tv_control_name);
            tvControlStatus = itemView.findViewById(R.id.tv_control_status);
            pbControlLoading = itemView.findViewById(R.id.pb_control_loading);
            ivControlSuccessIcon = itemView.findViewById(R.id.iv_control_success_icon);
            ivControlFailIcon = itemView.findViewById(R.id.iv_control_fail_icon);
            ivBackupSomeSuccessIcon = itemView.findViewById(R.id.iv_backup_some_success_icon);
            llState = itemView.findViewById(R.id.ll_state);
            rcv = itemView.findViewById(R.id.rcv);
            rcv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            mAdapter = new RestoreControlItemAdapter(context, view);
            rcv.setAdapter(mAdapter);
        }
    }
}
