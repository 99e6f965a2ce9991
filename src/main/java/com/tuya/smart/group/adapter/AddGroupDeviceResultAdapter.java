/*
 * Shows, in a RecyclerView, the devices whose adding to or removal from a group failed, one row
 * per UpdateGroupDeviceFailBean. Rows are bound by position from the list given to the
 * constructor. setData replaces that list's contents in place and does not notify the
 * RecyclerView, so redrawing is left to the caller. Each row shows an icon, a name with home and
 * room, or the name alone when there is no home, plus a failure label.
 */
package com.tuya.smart.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.group.R;
import com.tuya.smart.group.bean.UpdateGroupDeviceFailBean;

import java.util.List;

public class AddGroupDeviceResultAdapter extends RecyclerView.Adapter<AddGroupDeviceResultAdapter.AddGroupDeviceResultViewHolder> {
    public Context mContext;
    /**
     * This is the caller's own list object, so setData clearing and refilling it also changes the
     * caller's list.
     */
    public final List<UpdateGroupDeviceFailBean> mBeanList;

    public AddGroupDeviceResultAdapter(Context context, List<UpdateGroupDeviceFailBean> list) {
        mContext = context;
        this.mBeanList = list;
    }

    /**
     * getData and setData lock on the adapter instance; getItemCount and binding read the list
     * without that lock.
     */
    public synchronized List<UpdateGroupDeviceFailBean> getData() {
        return this.mBeanList;
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    public synchronized void setData(List<UpdateGroupDeviceFailBean> data) {
        mBeanList.clear();
        // A null argument leaves the list empty.
        if (data != null) {
            mBeanList.addAll(data);
        }
    }

    @Override
    public void onBindViewHolder(AddGroupDeviceResultViewHolder holder, int position) {
        // The position is stored as an Integer tag on the row view.
        holder.itemView.setTag(Integer.valueOf(position));
        UpdateGroupDeviceFailBean bean = mBeanList.get(position);
        holder.mIconView.setImageURI(bean.getIconUrl());
        // Visibility is reset on every bind because recycled rows may still be in the name-only
        // layout from the fallback branch.
        holder.mNameView.setVisibility(View.VISIBLE);
        holder.mRoomView.setVisibility(View.VISIBLE);
        holder.mNameBakView.setVisibility(View.GONE);
        holder.mNameView.setText(bean.getDevName());
        // A home of "Home A" with room "Kitchen" shows "Home A  Kitchen" with two spaces, and a
        // home alone shows just the home. With no home, even if a room is set, the name and room
        // views are hidden and the name is shown alone in the backup view.
        if (!TextUtils.isEmpty(bean.getBelongHomeName()) && !TextUtils.isEmpty(bean.getBelongRoomName())) {
            holder.mRoomView.setText(bean.getBelongHomeName() + "  " + bean.getBelongRoomName());
        } else if (!TextUtils.isEmpty(bean.getBelongHomeName())) {
            holder.mRoomView.setText(bean.getBelongHomeName());
        } else {
            holder.mNameView.setVisibility(View.GONE);
            holder.mRoomView.setVisibility(View.GONE);
            holder.mNameBakView.setVisibility(View.VISIBLE);
            holder.mNameBakView.setText(bean.getDevName());
        }
        // Fail type 0 means adding failed and 1 means deleting failed; any other value leaves
        // whatever text the recycled row already had.
        if (bean.getFailType() == 0) {
            holder.mFailView.setText(R.string.group_device_add_fail);
        } else if (bean.getFailType() == 1) {
            holder.mFailView.setText(R.string.group_device_delete_fail);
        }
    }


    @Override
    public AddGroupDeviceResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.group_recycler_add_fail_list, parent, false);
        return new AddGroupDeviceResultViewHolder(view);
    }

    /**
     * Caches the five row views once, so binding does no view lookups.
     */
    public static class AddGroupDeviceResultViewHolder extends RecyclerView.ViewHolder {

        public final TextView mNameView;
        public final SimpleDraweeView mIconView;
        public final TextView mRoomView;
        public final TextView mNameBakView;
        public final TextView mFailView;

        public AddGroupDeviceResultViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.tv_devs_name);
            mIconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_devs_icon);
            mRoomView = (TextView) itemView.findViewById(R.id.tv_devs_room);
            mNameBakView = (TextView) itemView.findViewById(R.id.tv_devs_name_bak);
            mFailView = (TextView) itemView.findViewById(R.id.tv_iv_result);
        }
    }
}
