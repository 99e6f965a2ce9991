/*
 * Lists the devices linked to one data point as RecyclerView rows, each either a linked device
 * with icon, names and a delete icon, or an empty slot that opens the device picker. The owner
 * sets controlId, dpCode, dpName, multiRuleId and sceneUsed, then calls setData. Deletes go to the
 * IXHZJDevMultiLinkView through deleteLink, and adds go through XHZJDevMultiSmartDevicesActivity.
 * The adapter only reads mData.
 */
package com.tuya.smart.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.control.R;
import com.tuya.smart.control.activity.XHZJDevMultiSmartDevicesActivity;
import com.tuya.smart.control.bean.XHZJDevLinkGroupDetailBean;
import com.tuya.smart.control.view.IXHZJDevMultiLinkView;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;

import unnamed.ClickTracker;

public class XHZJDevMultiLinkDeviceItemAdapter extends RecyclerView.Adapter<XHZJDevMultiLinkDeviceItemAdapter.ViewHolder> {


    public String devId;
    public Context mContext;
    public IXHZJDevMultiLinkView mView;
    public ArrayList<XHZJDevLinkGroupDetailBean> mData;
    /**
     * These values are read only when the empty slot is tapped, so setting them after binding
     * takes effect without a rebind.
     */
    public long controlId = 0;
    public String dpCode;
    public String dpName;
    public String multiRuleId;
    public boolean sceneUsed = false;

    public XHZJDevMultiLinkDeviceItemAdapter(Context context, String devId, IXHZJDevMultiLinkView view) {
        this.mContext = context;
        this.devId = devId;
        mView = view;
    }

    public void setControlId(long controlId) {
        this.controlId = controlId;
    }

    /**
     * Keeps the caller's list, not a copy, and rebinds all rows. Null brings back the single empty
     * slot, but an empty non-null list shows no rows at all.
     */
    public void setData(ArrayList<XHZJDevLinkGroupDetailBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public void setMultiRuleId(String multiRuleId) {
        this.multiRuleId = multiRuleId;
    }

    public void setSceneUsed(boolean sceneUsed) {
        this.sceneUsed = sceneUsed;
    }

    @Override
    public int getItemCount() {
        // a single empty slot is shown while there is no data
        return mData == null ? 1 : mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 int position) {

        // With null data, position 0 is the empty slot, so the null check must run before get.
        // Beans marked showEmpty render the same slot.
        if (mData == null || mData.get(position).isShowEmpty()) {
            holder.rlItemDevice.setVisibility(View.GONE);
            holder.rlItemEmptyDevice.setVisibility(View.VISIBLE);
            holder.rlItemEmptyDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With sceneUsed set, the tap only shows a toast and the picker never opens.
                    if (sceneUsed) {
                        TYToast.show(mContext, mContext.getString(R.string.xhzj_control_switch_connect_autoscene_no_support_tip));
                        ClickTracker.onViewClick(v);
                        return;
                    }

                    // Gathers the ids of real entries only: rows A, placeholder, B give [A, B],
                    // and null data gives an empty list.
                    ArrayList<String> devIds = new ArrayList<String>();
                    if (mData != null) {
                        for (XHZJDevLinkGroupDetailBean bean : mData) {
                            if (bean.isShowEmpty()) {
                                continue;
                            }
                            devIds.add(bean.getDevId());
                        }
                    }

                    // The cast needs an Activity context, or the tap throws ClassCastException.
                    // mData is passed whole, with placeholders included and possibly null.
                    XHZJDevMultiSmartDevicesActivity.gotoDevMultiSmartActivity(((Activity) mContext),
                            devId, devIds, controlId, dpCode, dpName, multiRuleId, mData);
                    ClickTracker.onViewClick(v);
                }
            });

            return;
        }

        XHZJDevLinkGroupDetailBean devLinkBean = mData.get(position);
        // Both containers are set on each bind because a recycled holder may last have shown the
        // empty slot.
        holder.rlItemEmptyDevice.setVisibility(View.GONE);
        holder.rlItemDevice.setVisibility(View.VISIBLE);
        holder.ivDeviceIcon.setImageURI(devLinkBean.getIconUrl());
        holder.tvDeviceName.setText(devLinkBean.getDevName());
        holder.tvDeviceDpName.setText(devLinkBean.getDpName());

        holder.ivDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the view to delete. The row stays until the owner calls setData again.
                mView.deleteLink(devLinkBean.getMultiControlId(), devLinkBean.getDevId());
                ClickTracker.onViewClick(v);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout holds both states and binding toggles between them, so there is a single view
        // type.
        View mItemView = LayoutInflater.from(mContext).inflate(R.layout.xhzj_panel_link_list_device_item, parent, false);
        return new ViewHolder(mItemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlItemEmptyDevice, rlItemDevice;
        public SimpleDraweeView ivDeviceIcon;
        public TextView tvDeviceName;
        public TextView tvDeviceDpName;
        public ImageView ivDeleteIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            rlItemEmptyDevice = itemView.findViewById(R.id.rl_item_empty_device);
            rlItemDevice = itemView.findViewById(R.id.rl_item_device);
            ivDeleteIcon = itemView.findViewById(R.id.iv_delete_icon);
            ivDeviceIcon = itemView.findViewById(R.id.iv_device_icon);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvDeviceDpName = itemView.findViewById(R.id.tv_device_dp_name);
        }
    }
}
