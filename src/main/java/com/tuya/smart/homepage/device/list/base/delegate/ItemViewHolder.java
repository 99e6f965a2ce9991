/*
 * Base row holder that chooses between a greyed style and the normal style for a device or group
 * item, leaving both styles and the data binding to subclasses.
 */
package com.tuya.smart.homepage.device.list.base.delegate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setItemBackgroundStyle(HomeItemUIBean item) {
        // Groups are never greyed; a device is greyed when offline or while updating, so an online
        // device that is updating still goes to offlineUpdate().
        boolean isOffline = !item.isOnline() && !item.isGroup();
        boolean isUpgrading = item.isUpdating() && !item.isGroup();
        if (isOffline || isUpgrading) {
            offlineUpdate();//偏灰样式
        } else {
            onlineUpdate(item);
        }
    }

    /**
     * 重置样式回在线样式
     */
    public abstract void onlineUpdate(HomeItemUIBean item);

    /**
     * 把在线状态偏灰
     */
    public abstract void offlineUpdate();

    public abstract void update(HomeItemUIBean item);
}
